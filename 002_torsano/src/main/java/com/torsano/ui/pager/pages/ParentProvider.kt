/*
 * Returns the same page fragment it was constructed with on every call.
 */
package com.torsano.ui.pager.pages

/** Provides the host page fragment. */
internal class ParentProvider(private val owner: PageFragment) : () -> PageFragment {
    override fun invoke(): PageFragment = owner
}
