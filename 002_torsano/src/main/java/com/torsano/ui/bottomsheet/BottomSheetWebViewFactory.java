/*
 * Dependency-injection factory that creates a new WebViewPool from an Android Context, an
 * OkHttpClient and a BaseLogger supplied by its three providers.
 */
package com.torsano.ui.bottomsheet;

import android.content.Context;

import com.torsano.data.platform.BaseLogger;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class BottomSheetWebViewFactory implements Factory<WebViewPool> {
    public final Factory contextProvider;

    public final Provider clientProvider;

    public final Provider platformProvider;

    public BottomSheetWebViewFactory(Factory contextProvider,
                                     Provider clientProvider,
                                     Provider platformProvider) {
        this.contextProvider = contextProvider;
        this.clientProvider = clientProvider;
        this.platformProvider = platformProvider;
    }

    @Override
    public final WebViewPool get() {
        // contextProvider is declared as a Factory but is read through Provider.get. The object
        // passed in must therefore also be a Provider, or this cast throws.
        return new WebViewPool((Context) ((Provider) contextProvider).get(), (OkHttpClient) clientProvider.get(), (BaseLogger) platformProvider.get());
    }
}
