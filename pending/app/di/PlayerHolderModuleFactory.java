package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.ui2.HashUtil;

public final class PlayerHolderModuleFactory implements Factory<HashUtil> {
    public static HashUtil proxyProvidePlayerHolder(Context context) {
        // The result of providePlayerHolder passes through e_2.e before it is returned.
        return Preconditions.checkNotNullFromProvides(PlayerHolderModule.providePlayerHolder(context));
    }
}
