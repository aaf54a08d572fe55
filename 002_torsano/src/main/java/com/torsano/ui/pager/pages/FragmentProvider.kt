/*
 * Supplier that returns the same fragment instance on every call.
 */
package com.torsano.ui.pager.pages

internal class FragmentProvider<T>(private val viewModel: T) : Function0<T> where T : ImagePageFragment {
    override fun invoke(): T = viewModel
}
