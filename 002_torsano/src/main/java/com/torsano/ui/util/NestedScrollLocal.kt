/*
 * Composition local for a NestedScrollConnection; when no provider exists, the default factory
 * supplies a NoOpNestedScrollConnection, so reads never return null.
 */
package com.torsano.ui.util

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection

private fun createNestedScrollConnection(): NestedScrollConnection = NoOpNestedScrollConnection()
val localNestedScrollConnection: ProvidableCompositionLocal<NestedScrollConnection> =
    compositionLocalOf(defaultFactory = ::createNestedScrollConnection)
