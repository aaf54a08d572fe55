/*
 * Each call returns the same PagesFragment it was built with.
 */
package com.torsano.ui.pager.pages

internal class FragmentOwnerProvider2(private val fragment: PagesFragment) : () -> Any {

    override fun invoke() = fragment

}
