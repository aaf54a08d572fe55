/*
 * Dagger factory returning a new SharingTextProvider on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.StoriesDataModel;
import com.torsano.data.settings.SettingsPort;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Two instances from this factory see the same settings and stories only if the providers return
 * the same objects.
 */
public final class SharingTextProviderFactory implements Factory<SharingTextProvider> {
    public final Provider settingsPortProvider;
    public final Provider storiesDataModelProvider;

    public SharingTextProviderFactory(Provider settingsPortProvider, Provider storiesDataModelProvider) {
        this.settingsPortProvider = settingsPortProvider;
        this.storiesDataModelProvider = storiesDataModelProvider;
    }

    @Override
    public final SharingTextProvider get() {
        // The settings port is asked first; a provider of the wrong type throws ClassCastException
        // here, since the raw providers are not type-checked at compile time.
        return new SharingTextProvider((SettingsPort) settingsPortProvider.get(), (StoriesDataModel) storiesDataModelProvider.get());
    }
}
