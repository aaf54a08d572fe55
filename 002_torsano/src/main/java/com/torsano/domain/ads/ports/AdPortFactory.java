/*
 * Dagger factory whose get() fetches a BaseLogger from loggerProvider and returns a new
 * AdContextHolder built on it. Each call creates a separate holder.
 */
package com.torsano.domain.ads.ports;

import com.torsano.data.platform.BaseLogger;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdPortFactory implements Factory<AdContextHolder> {
    public final Provider loggerProvider;

    public AdPortFactory(Provider loggerProvider) {
        this.loggerProvider = loggerProvider;
    }

    @Override
    public final AdContextHolder get() {
        BaseLogger logger = (BaseLogger) loggerProvider.get();
        return new AdContextHolder(logger);
    }
}
