package injectors;

import android.content.Context;

import app.ui2.HashUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<HashUtil> {

    /**
     * Static provider that goes through ContextModule, so each call builds a new HashUtil.
     */
    public static HashUtil provideHashUtil(Context context) {
        return Preconditions.checkNotNullFromProvides(ContextModule.provideHashUtil(context));
    }
}
