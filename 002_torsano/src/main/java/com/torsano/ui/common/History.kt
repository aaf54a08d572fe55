/*
 * Pairs a value with the one that came before it.
 */
package com.torsano.ui.common

internal data class History(val previous: Any?, val current: Any?)
