/*
 * Dagger factory that produces HashUtil through PlayerModule. Each get() asks the Context provider
 * again and goes through proxyProvidePlayer into the module method, which builds a new HashUtil,
 * so every call returns a fresh instance. create() is a static shorthand for the constructor, and
 * the proxy can be called directly.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.ui2.HashUtil;

public final class PlayerModuleFactory implements Factory<HashUtil> {
    private final Provider<Context> contextProvider;

    public PlayerModuleFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public HashUtil get() {
        return proxyProvidePlayer(contextProvider.get());
    }

    public static PlayerModuleFactory create(Provider<Context> contextProvider) {
        return new PlayerModuleFactory(contextProvider);
    }

    public static HashUtil proxyProvidePlayer(Context context) {
        // The result of providePlayer passes through checkNotNullFromProvides before it is returned.
        return Preconditions.checkNotNullFromProvides(PlayerModule.providePlayer(context));
    }
}
