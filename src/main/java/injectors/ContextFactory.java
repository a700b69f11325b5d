package injectors;

import android.content.Context;

import app.ui2.HashUtil;

import td.c_2;
import td.e_2;

public final class ContextFactory implements c_2<HashUtil> {

    /**
     * Static provider that goes through ContextModule, so each call builds a new HashUtil.
     */
    public static HashUtil provideHashUtil(Context context) {
        return e_2.e(ContextModule.provideHashUtil(context));
    }
}
