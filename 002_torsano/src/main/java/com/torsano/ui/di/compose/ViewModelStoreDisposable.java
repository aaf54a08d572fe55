/*
 * Clears the given ViewModelStore when the Compose disposable effect is disposed, which clears
 * every ViewModel held in that store.
 */
package com.torsano.ui.di.compose;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.ViewModelStore;

public final class ViewModelStoreDisposable implements DisposableEffectResult {

    public final ViewModelStore viewModelStore;

    public ViewModelStoreDisposable(ViewModelStore viewModelStore) {
        this.viewModelStore = viewModelStore;
    }

    public void dispose() {
        viewModelStore.clear();
    }
}
