/*
 * Dagger factory that, on every get() call, pulls a Context, a BaseLogger, a SharingTextProvider
 * and a ScopeId from its four providers and wraps them in a new StoryShareHandler.
 */
package com.torsano.device.sharing;

import android.content.Context;

import com.torsano.data.ScopeId;
import com.torsano.data.platform.BaseLogger;
import com.torsano.domain.usecases.data.SharingTextProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SharingFactory implements Factory<StoryShareHandler> {
    public final Factory contextProvider;
    public final Provider loggerProvider;
    public final Provider sharingTextProvider;
    public final Factory scopeIdProvider;

    public SharingFactory(Factory contextProvider, Provider loggerProvider, Provider sharingTextProvider,
            Factory scopeIdProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.sharingTextProvider = sharingTextProvider;
        this.scopeIdProvider = scopeIdProvider;
    }

    @Override
    public final StoryShareHandler get() {
        // Context and ScopeId come from Factory-typed fields that are read through the Provider
        // interface, while the logger and sharing text come from plain Providers. All four are
        // fetched in the StoryShareHandler constructor's argument order.
        Context context = (Context) ((Provider) contextProvider).get();
        BaseLogger logger = (BaseLogger) loggerProvider.get();
        SharingTextProvider sharingText = (SharingTextProvider) sharingTextProvider.get();
        ScopeId scopeId = (ScopeId) ((Provider) scopeIdProvider).get();
        return new StoryShareHandler(context, logger, sharingText, scopeId);
    }
}
