/*
 * Reads a nullable flag as false when it is unset.
 */
package com.torsano.ui.common

fun Boolean?.orFalse(): Boolean = this ?: false
