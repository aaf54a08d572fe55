/*
 * Holds a BoxScope composable lambda that emits nothing.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

val LambdaBoxScopedModifier: @Composable BoxScope.() -> Unit = {}
