/*
 * Dagger injector for AddDeviceByQrCodeActivity; its nested Builder is the factory type that
 * creates that injector for an activity instance.
 */
package app.injection.activity;

import dagger.android.AndroidInjector;

import uz.turontelecom.garratix.ui.main.fragments.profile.add_device.AddDeviceByQrCodeActivity;

public interface AddDeviceByQrCodeActivitySubcomponent extends AndroidInjector<AddDeviceByQrCodeActivity> {

    interface Builder extends AndroidInjector.Factory<AddDeviceByQrCodeActivity> {
    }
}
