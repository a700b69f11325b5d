/*
 * Describes one host found on the network: the IP text and canonical host name come from an
 * InetAddress at construction, while mac and time are public fields other code can fill in.
 */
package uz.turontelecom.garratix.cast.networkscan.subnet;

import androidx.annotation.Keep;

import java.net.InetAddress;

@Keep
public class Device {
    public String hostname;
    public String ip;
    public String mac;
    public float time;

    public Device(InetAddress inetAddress) {
        this.time = 0.0f;
        this.ip = inetAddress.getHostAddress();
        // May do a reverse name lookup and block; if the name can't be resolved, Java returns the
        // IP text instead.
        this.hostname = inetAddress.getCanonicalHostName();
    }

    public String toString() {
        return "Device{ip='" + this.ip + '\'' + ", hostname='" + this.hostname + '\'' + ", mac='" + this.mac + '\'' + ", time=" + this.time + '}';
    }
}
