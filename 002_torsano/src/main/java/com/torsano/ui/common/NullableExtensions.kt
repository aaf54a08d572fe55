/*
 * Null-safe defaults for nullable values, and a Modifier applied only when a condition holds.
 */
package com.torsano.ui.common

import androidx.compose.ui.Modifier

fun Boolean?.orFalse(): Boolean = this ?: false

fun Boolean?.isTrue(): Boolean = this == true

fun Int?.orZero(): Int = this ?: 0

fun Long?.orZero(): Long = this ?: 0L

fun Modifier.conditional(condition: Boolean, modifier: Modifier.() -> Modifier): Modifier =
    if (condition) then(modifier(Modifier)) else this
