/*
 * Returns the provider's fragment as a ViewModelStoreOwner, calling the provider on every
 * invocation; the cast throws if the fragment is not one.
 */
package com.torsano.ui.pager

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelOwnerLambda(private val provider: ProvidePagerLambda):Function0<ViewModelStoreOwner>{
    override fun invoke(): ViewModelStoreOwner {
        return provider.invoke() as ViewModelStoreOwner
    }
}
