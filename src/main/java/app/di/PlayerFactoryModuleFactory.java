/*
 * Dagger factory that produces HashUtil through PlayerFactoryModule. Each get() asks the Context
 * provider again and goes through proxyProvidePlayerFactory into the module method, which builds a
 * new HashUtil, so every call returns a fresh instance. create() is a static shorthand for the
 * constructor, and the proxy can be called directly with a Context.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.ui2.HashUtil;

public final class PlayerFactoryModuleFactory implements Factory<HashUtil> {
    private final Provider<Context> contextProvider;

    public PlayerFactoryModuleFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public HashUtil get() {
        return proxyProvidePlayerFactory(contextProvider.get());
    }

    public static PlayerFactoryModuleFactory create(Provider<Context> contextProvider) {
        return new PlayerFactoryModuleFactory(contextProvider);
    }

    public static HashUtil proxyProvidePlayerFactory(Context context) {
        // The result of providePlayerFactory passes through checkNotNullFromProvides before it is returned.
        return Preconditions.checkNotNullFromProvides(PlayerFactoryModule.providePlayerFactory(context));
    }
}
