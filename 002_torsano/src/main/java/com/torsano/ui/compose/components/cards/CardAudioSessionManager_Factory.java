/*
 * Dagger factory that wraps a CardsMuteStateManager, supplied through audioSessionProvider, in a
 * new CardAudioSessionManager on each get(). The metadata marks the binding as singleton-scoped
 * with no qualifier, so the mute manager is matched by its bare type. This class itself caches
 * nothing.
 */
package com.torsano.ui.compose.components.cards;

import com.torsano.domain.audio.CardsMuteStateManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CardAudioSessionManager_Factory implements Factory<CardAudioSessionManager> {
    public final Provider<CardsMuteStateManager> audioSessionProvider;

    public CardAudioSessionManager_Factory(Provider<CardsMuteStateManager> audioSessionProvider) {
        this.audioSessionProvider = audioSessionProvider;
    }

    @Override
    public CardAudioSessionManager get() {
        // The mute manager is read from the provider at call time; if the provider throws, no
        // session manager is created.
        return newInstance(audioSessionProvider.get());
    }

    public static CardAudioSessionManager_Factory create(Provider<CardsMuteStateManager> audioSessionProvider) {
        return new CardAudioSessionManager_Factory(audioSessionProvider);
    }

    public static CardAudioSessionManager_Factory create(javax.inject.Provider<CardsMuteStateManager> audioSessionProvider) {
        // Wraps a javax.inject provider via Providers.asDaggerProvider, so both overloads yield an
        // equivalent factory.
        return new CardAudioSessionManager_Factory(Providers.asDaggerProvider(audioSessionProvider));
    }

    /**
     * Direct construction from an already resolved mute manager, bypassing the provider.
     */
    public static CardAudioSessionManager newInstance(CardsMuteStateManager audioSession) {
        return new CardAudioSessionManager(audioSession);
    }
}
