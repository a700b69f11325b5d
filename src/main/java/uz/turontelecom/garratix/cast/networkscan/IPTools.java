package uz.turontelecom.garratix.cast.networkscan;

import androidx.annotation.Keep;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

@Keep
public class IPTools {
    private IPTools() {}

    /**
     * The first non-loopback IPv4 address of an interface that is up (Wi-Fi on a phone), or null
     * when there is none.
     */
    public static InetAddress getLocalIPv4Address() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) return address;
                }
            }
        } catch (SocketException | NullPointerException ignored) {
        }
        return null;
    }
}
