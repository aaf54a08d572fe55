/*
 * Shared start policy: upstream flows stop seven seconds after the last subscriber leaves.
 */
package com.torsano.ui.common

import kotlinx.coroutines.flow.SharingStarted

object SharingDefaults {
    val defaultStarted = SharingStarted.WhileSubscribed(stopTimeoutMillis = 7000)
}
