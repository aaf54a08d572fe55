/*
 * Dagger factory that creates a CardAudioFocusManager from a Context. The metadata marks the
 * binding as singleton-scoped and the context as application-context qualified, but get() keeps no
 * instance and builds a new manager on every call.
 */
package com.torsano.ui.compose.components.cards;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.torsano.ui.di.qualifiers.ApplicationContext")
@DaggerGenerated
public final class CardAudioFocusManager_Factory implements Factory<CardAudioFocusManager> {
    public final Provider<Context> contextProvider;

    public CardAudioFocusManager_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public CardAudioFocusManager get() {
        // The context is fetched at call time, not at factory creation, so a provider failure
        // surfaces only here.
        return newInstance(contextProvider.get());
    }

    public static CardAudioFocusManager_Factory create(Provider<Context> contextProvider) {
        return new CardAudioFocusManager_Factory(contextProvider);
    }

    public static CardAudioFocusManager_Factory create(javax.inject.Provider<Context> contextProvider) {
        // Wraps a javax.inject provider so both create overloads produce the same kind of factory.
        return new CardAudioFocusManager_Factory(Providers.asDaggerProvider(contextProvider));
    }

    /**
     * Constructs the manager directly from an already resolved context, skipping the provider.
     */
    public static CardAudioFocusManager newInstance(Context context) {
        return new CardAudioFocusManager(context);
    }
}
