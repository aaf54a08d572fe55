/*
 * Reads the fragment's analytics context from its arguments. requireArguments throws when there
 * are none, and a missing key or a value that is not a Map yields null; entry types are not
 * checked.
 */
package com.torsano.ui.bottomsheet.instant

import androidx.core.os.BundleCompat
import java.util.HashMap

/**
 * Argumento que encapsula el acceso al analyticsContext del fragmento.
 */
internal class AnalyticsContextArgument(private val fragment: InstantSheetFragment) : () -> Map<String, String>? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Map<String, String>? {
        val args = fragment.requireArguments()
        return BundleCompat.getSerializable(
            args,
            "ARG_ANALYTICS_CONTEXT",
            HashMap::class.java
        ) as? Map<String, String>
    }
}
