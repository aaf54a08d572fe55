/*
 * Returns the same NativeAdFragment it was built with, typed as Fragment, on every call.
 */
package com.torsano.ui.pager.pages

import androidx.fragment.app.Fragment

internal class FragmentHolderLambda(private val producer: NativeAdFragment) : Function0<Fragment> {
    override fun invoke(): Fragment = producer
}
