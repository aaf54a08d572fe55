/*
 * Wraps a suspend callback that takes a Boolean so callers can invoke it like a function.
 */
package com.torsano.data

/** Однострочный suspend-лямбда, принимающий Boolean. */
internal class BooleanCallbackLambda(
    private val block: suspend (Boolean) -> Unit,
) {
    suspend operator fun invoke(isProgressbarNeedShowing: Boolean) = block(isProgressbarNeedShowing)
}
