/*
 * Returns window insets from the poll fragment's activity, or null when that activity is not a
 * WindowInsetsHost.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.util.WindowInsetsHost

internal class HostInsetsLambda(private val fragment: PollFragment) : () -> Any? {
    override fun invoke(): Any? {
        return (fragment.requireActivity() as? WindowInsetsHost)?.insets()
    }
}
