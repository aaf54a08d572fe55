/*
 * Function object that returns the wrapped search fragment, typed as Any, when invoked.
 */
package com.torsano.ui.search

internal class SearchFragmentProvider(private val searchFragment: SearchFragment): () -> Any {
    override fun invoke(): Any = this.searchFragment
}
