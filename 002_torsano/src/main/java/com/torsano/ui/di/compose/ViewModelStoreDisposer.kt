/*
 * Has the shape of a DisposableEffect body: it ignores the scope and returns a
 * ViewModelStoreDisposable for the store it holds.
 */
package com.torsano.ui.di.compose

import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreDisposer(private val store: ViewModelStore) : (DisposableEffectScope) -> ViewModelStoreDisposable {
  override fun invoke(scope: DisposableEffectScope): ViewModelStoreDisposable =
    ViewModelStoreDisposable(store)
}
