/*
 * Stores a DeviceLinker in an AddDeviceByQrCodeActivity's interactor field and a Socket in its
 * socket field; despite the callback names, each setter only assigns.
 */
package app.addDevice;

import io.socket.client.Socket;

import app.devicelink.DeviceLinker;

import uz.turontelecom.garratix.ui.main.fragments.profile.add_device.AddDeviceByQrCodeActivity;

public final class ActivityBinder {
    public static void setDeviceCallback(AddDeviceByQrCodeActivity ref, DeviceLinker val) {
        ref.interactor = val;
    }

    public static void setScanCallback(AddDeviceByQrCodeActivity ref, Socket val) {
        ref.socket = val;
    }
}
