/*
 * Reads the ARG_ANALYTICS_CONTEXT HashMap from the fragment's arguments. It returns null when the
 * entry is absent or is not a map.
 */
package com.torsano.ui.search

import androidx.core.os.BundleCompat

internal class AnalyticsContextProvider(private val fragment: SearchFragment) : () -> Map<*, *>? {

    override fun invoke(): Map<*, *>? = BundleCompat.getSerializable(
        fragment.requireArguments(),
        "ARG_ANALYTICS_CONTEXT",
        HashMap::class.java,
    ) as? Map<*, *>
}
