package app.di;

import android.content.Context;

import td.c_2;
import td.e_2;

import app.ui2.HashUtil;

public final class PlayerHolderModuleFactory implements c_2<HashUtil> {
    public static HashUtil proxyProvidePlayerHolder(Context context) {
        // The result of providePlayerHolder passes through e_2.e before it is returned.
        return e_2.e(PlayerHolderModule.providePlayerHolder(context));
    }
}
