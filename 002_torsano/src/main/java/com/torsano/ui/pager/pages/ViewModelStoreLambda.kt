/*
 * Returns the viewModelStore of a lazily created owner; the first call forces the Lazy to
 * initialize.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

internal class ViewModelStoreLambda(
    private val viewModelLazy: Lazy<ViewModelStoreOwner>
) : Function0<Any> {
    override fun invoke(): Any = viewModelLazy.value.viewModelStore
}
