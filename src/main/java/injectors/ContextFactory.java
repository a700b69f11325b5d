/*
 * Dagger factory that supplies HashUtil. get() takes a Context from the provider and passes it to
 * the static provideHashUtil. That method delegates to ContextModule and runs the result through
 * Preconditions, which rejects a null. create is a static helper that wraps a provider in a new
 * factory.
 */
package injectors;

import android.content.Context;

import app.ui2.HashUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextFactory implements Factory<HashUtil> {
    private final Provider<Context> contextProvider;

    public ContextFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public HashUtil get() {
        return provideHashUtil(contextProvider.get());
    }

    public static ContextFactory create(Provider<Context> contextProvider) {
        return new ContextFactory(contextProvider);
    }

    public static HashUtil provideHashUtil(Context context) {
        return Preconditions.checkNotNullFromProvides(ContextModule.provideHashUtil(context));
    }
}
