/*
 * Function object that maps true to the stored value and false to zero.
 */
package com.torsano.ui.common

class ValueIfTrueLambda(
    private val value: Long
) : (Boolean) -> Long {
    override fun invoke(enabled: Boolean) = if (enabled) value else 0L
}
