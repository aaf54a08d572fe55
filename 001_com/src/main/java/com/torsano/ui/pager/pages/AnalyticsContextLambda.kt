/*
 * Reads the optional analytics context map from a NativeAdFragment's arguments. A missing entry,
 * or one that is not a HashMap, yields null rather than an error.
 */
package com.torsano.ui.pager.pages

import androidx.core.os.BundleCompat
import java.util.HashMap

@Suppress("DEPRECATION", "UNCHECKED_CAST")
internal class AnalyticsContextLambda(private val fragment: NativeAdFragment) : () -> Map<String, Any?>? {
    override fun invoke(): Map<String, Any?>? {
        return fragment.requireArguments()
            .let { BundleCompat.getSerializable(it, "ARG_ANALYTICS_CONTEXT", HashMap::class.java) }
            ?.let { it as? Map<String, Any?> }
    }
}
