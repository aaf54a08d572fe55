/*
 * Composition local that carries the FocusNavigator down the tree, yielding null wherever none is
 * provided.
 */
package com.torsano.ui.util

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

private fun defaultFocusNavigator(): FocusNavigator? = null

val LocalFocusNavigator: ProvidableCompositionLocal<FocusNavigator?> =
    compositionLocalOf(defaultFactory = ::defaultFocusNavigator)
