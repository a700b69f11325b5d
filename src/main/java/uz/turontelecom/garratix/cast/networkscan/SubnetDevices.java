/*
 * Probes up to 254 hosts that share the first three octets of an address, on a pool of 16 threads
 * started from one extra thread. A host that answers isReachable within the timeout becomes a
 * Device carrying its reply time. It is added to a shared list under a lock and passed to
 * onDeviceFound on the probing thread. When the pool ends, onFinished receives a copy of the list.
 * setTimeOutMillis has to come before findDevices for every probe to use it.
 */
package uz.turontelecom.garratix.cast.networkscan;

import androidx.annotation.Keep;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import uz.turontelecom.garratix.cast.networkscan.ping.PingOptions;
import uz.turontelecom.garratix.cast.networkscan.subnet.Device;

/**
 * Scans the /24 subnet of an address: every host that answers a reachability probe is reported
 * to the listener (from the scanning threads), then onFinished gets all found devices.
 */
@Keep
public class SubnetDevices {
    public interface DeviceFoundListener {
        void onDeviceFound(Device device);

        /**
         * Called once per scan with a snapshot of the list. It is called even when nothing
         * answered or the address list was empty.
         */
        void onFinished(ArrayList<Device> devicesFound);
    }

    private static final int THREADS = 16;
    private final List<String> addresses;
    private final PingOptions pingOptions = new PingOptions();
    private final ArrayList<Device> devicesFound = new ArrayList<>();

    private SubnetDevices(List<String> addresses) {
        this.addresses = addresses;
    }

    /** The subnet of this device's IPv4 address; empty when the device has none. */
    public static SubnetDevices fromLocalAddress() {
        InetAddress local = IPTools.getLocalIPv4Address();
        if (local == null) return new SubnetDevices(new ArrayList<>());
        return fromIPAddress(local.getHostAddress());
    }

    public static SubnetDevices fromIPAddress(String ipAddress) {
        List<String> list = new ArrayList<>();
        int dot = ipAddress.lastIndexOf('.');
        if (dot > 0) {
            String prefix = ipAddress.substring(0, dot + 1);
            for (int i = 1; i < 255; i++) list.add(prefix + i);
        }
        return new SubnetDevices(list);
    }

    public SubnetDevices setTimeOutMillis(int timeOutMillis) {
        pingOptions.setTimeoutMillis(timeOutMillis);
        return this;
    }

    /** Starts the scan on background threads and returns at once. */
    public SubnetDevices findDevices(final DeviceFoundListener listener) {
        new Thread(() -> {
            ExecutorService pool = Executors.newFixedThreadPool(THREADS);
            for (final String ip : addresses) {
                pool.execute(() -> {
                    // Unresolvable names and probe errors are swallowed, so such a host is simply
                    // not reported.
                    try {
                        InetAddress address = InetAddress.getByName(ip);
                        long start = System.nanoTime();
                        if (address.isReachable(pingOptions.getTimeoutMillis())) {
                            Device device = new Device(address);
                            // Elapsed time in milliseconds as a float: 2,500,000 ns becomes 2.5.
                            device.time = (System.nanoTime() - start) / 1e6f;
                            synchronized (devicesFound) {
                                devicesFound.add(device);
                            }
                            if (listener != null) listener.onDeviceFound(device);
                        }
                    } catch (Exception ignored) {
                    }
                });
            }
            pool.shutdown();
            try {
                // After ten minutes the wait ends and onFinished runs with whatever was found so
                // far.
                pool.awaitTermination(10, TimeUnit.MINUTES);
            } catch (InterruptedException ignored) {
            }
            if (listener != null) {
                ArrayList<Device> copy;
                synchronized (devicesFound) {
                    copy = new ArrayList<>(devicesFound);
                }
                listener.onFinished(copy);
            }
        }).start();
        return this;
    }
}
