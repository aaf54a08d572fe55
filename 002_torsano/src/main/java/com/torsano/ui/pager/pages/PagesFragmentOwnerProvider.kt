/*
 * Calls the owner provider and casts the fragment it returns to ViewModelStoreOwner, which throws
 * if the cast fails.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModelStoreOwner

internal class PagesFragmentOwnerProvider(private val ownerProvider: PagesFragmentProvider) : () -> ViewModelStoreOwner {

    override fun invoke() = ownerProvider() as ViewModelStoreOwner

}
