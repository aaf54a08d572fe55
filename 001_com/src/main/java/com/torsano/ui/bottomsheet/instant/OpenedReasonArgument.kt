/*
 * Reads the fragment's required openedReason argument; requireArguments throws without arguments,
 * and the !! throws when the value is absent.
 */
package com.torsano.ui.bottomsheet.instant

import androidx.core.os.BundleCompat
import com.torsano.domain.entities.OpenedReason

/**
 * Argumento que encapsula el acceso al openedReason del fragmento.
 */
internal class OpenedReasonArgument(private val fragment: InstantSheetFragment) : () -> OpenedReason {
    override fun invoke(): OpenedReason {
        val args = fragment.requireArguments()
        return BundleCompat.getSerializable(
            args,
            "openedReason",
            OpenedReason::class.java
        )!!
    }
}
