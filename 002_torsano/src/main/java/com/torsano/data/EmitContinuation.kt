/*
 * Resumption object for TrackingFlowBuilder.emit. When resumed, it stores the result, sets the top
 * bit of label while keeping the lower bits, and calls emit again, passing itself as the
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.torsano.data

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of [TrackingFlowBuilder.emit]; resuming it re-enters emit with the stored result.
 */
internal class EmitContinuation(
    val emitter: TrackingFlowBuilder,
    completion: Continuation<Any?>?
) :
    ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Integer.MIN_VALUE
        return (emitter::emit as (Any?, Continuation<Any?>) -> Any?)(null, this)
    }
}
