/*
 * Dagger factory that produces HashUtil through PlayerHolderModule. Each get() asks the Context
 * provider again and goes through proxyProvidePlayerHolder into the module method, which builds a
 * new HashUtil, so every call returns a fresh instance. create() is a static shorthand for the
 * constructor, and the proxy can be called directly with a Context.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.ui2.HashUtil;

public final class PlayerHolderModuleFactory implements Factory<HashUtil> {
    private final Provider<Context> contextProvider;

    public PlayerHolderModuleFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public HashUtil get() {
        return proxyProvidePlayerHolder(contextProvider.get());
    }

    public static PlayerHolderModuleFactory create(Provider<Context> contextProvider) {
        return new PlayerHolderModuleFactory(contextProvider);
    }

    public static HashUtil proxyProvidePlayerHolder(Context context) {
        // The result of providePlayerHolder passes through checkNotNullFromProvides before it is returned.
        return Preconditions.checkNotNullFromProvides(PlayerHolderModule.providePlayerHolder(context));
    }
}
