/*
 * Supplies a new HashUtil built from the given Context.
 */
package app.di;

import android.content.Context;

import app.ui2.HashUtil;

public abstract class PlayerHolderModule {
    static HashUtil providePlayerHolder(final Context context) {
        return new HashUtil(context);
    }
}
