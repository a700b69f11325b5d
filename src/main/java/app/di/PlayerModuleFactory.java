package app.di;

import android.content.Context;

import td.c_2;
import td.e_2;

import app.ui2.HashUtil;

public final class PlayerModuleFactory implements c_2<HashUtil> {
    public static HashUtil proxyProvidePlayer(Context context) {
        // The result of providePlayer passes through e_2.e before it is returned.
        return e_2.e(PlayerModule.providePlayer(context));
    }
}
