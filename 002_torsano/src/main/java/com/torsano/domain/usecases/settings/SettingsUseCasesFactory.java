/*
 * Dagger factory that builds a new SettingsUseCases on each get call from the settings repository
 * its provider returns.
 */
package com.torsano.domain.usecases.settings;

import com.torsano.data.settings.SettingsPort;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsUseCasesFactory implements Factory<SettingsUseCases> {
    public final Provider settingsRepositoryProvider;

    public SettingsUseCasesFactory(Provider settingsRepositoryProvider) {
        this.settingsRepositoryProvider = settingsRepositoryProvider;
    }

    @Override
    public final SettingsUseCases get() {
        return new SettingsUseCases((SettingsPort) settingsRepositoryProvider.get());
    }
}
