/*
 * Each call returns the same PagesFragment it was built with.
 */
package com.torsano.ui.pager.pages

internal class PagesFragmentProvider(private val fragment: PagesFragment) : () -> Any {

    override fun invoke() = fragment

}
