/*
 * Does the same for an AddDeviceByCodeScreen: one setter stores the DeviceLinker as its
 * interactor, the other stores the Socket.
 */
package app.addDevice;

import io.socket.client.Socket;

import app.devicelink.DeviceLinker;

public final class DeviceBinder {
    public static void setLoadCallback(AddDeviceByCodeScreen ref, DeviceLinker val) {
        ref.interactor = val;
    }

    public static void setErrorCallback(AddDeviceByCodeScreen ref, Socket val) {
        ref.socket = val;
    }
}
