/*
 * View models built by a component's factory lambda. daggerViewModel keeps the view model in the
 * current ViewModelStoreOwner under key; scopedViewModel keeps it in a store of its own that lives
 * as long as the calling composable and is cleared when it leaves the composition.
 */
package com.torsano.ui.di.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.compose.viewModel

@PublishedApi
internal fun <VM : ViewModel> factoryOf(factory: () -> VM): ViewModelProvider.Factory =
    object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = factory() as T
    }

@Composable
internal inline fun <reified VM : ViewModel> daggerViewModel(key: String? = null, noinline factory: () -> VM): VM =
    viewModel(key = key, factory = factoryOf(factory))

@Composable
internal inline fun <reified VM : ViewModel> scopedViewModel(key: String? = null, noinline factory: () -> VM): VM {
    val store = remember(key) { ViewModelStore() }
    DisposableEffect(store, effect = ViewModelStoreDisposer(store))
    return remember(store) { ViewModelProvider(store, factoryOf(factory))[VM::class.java] }
}
