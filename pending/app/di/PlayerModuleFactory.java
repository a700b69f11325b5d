package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.ui2.HashUtil;

public final class PlayerModuleFactory implements Factory<HashUtil> {
    public static HashUtil proxyProvidePlayer(Context context) {
        // The result of providePlayer passes through e_2.e before it is returned.
        return Preconditions.checkNotNullFromProvides(PlayerModule.providePlayer(context));
    }
}
