package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.ui2.HashUtil;

public final class PlayerFactoryModuleFactory implements Factory<HashUtil> {
    public static HashUtil proxyProvidePlayerFactory(Context context) {
        // The result of providePlayerFactory passes through e_2.e before it is returned.
        return Preconditions.checkNotNullFromProvides(PlayerFactoryModule.providePlayerFactory(context));
    }
}
