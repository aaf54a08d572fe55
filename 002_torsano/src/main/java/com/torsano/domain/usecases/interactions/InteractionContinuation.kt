/*
 * Keeps the suspended state of syncUserActivity between resumptions. When resumed, it stores the
 * incoming result, flags itself and calls syncUserActivity again, passing itself as the
 * continuation. The suppression lets it extend ContinuationImpl, which the standard library keeps
 * internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torsano.domain.usecases.interactions

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation holding the suspended state of [UserActivitySyncUseCase.syncUserActivity].
 */
internal class InteractionContinuation(@JvmField val owner: UserActivitySyncUseCase, continuation: ContinuationImpl) :
    ContinuationImpl(continuation) {
    @JvmField
    var useCase: UserActivitySyncUseCase? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var flags: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR-ing with Int.MIN_VALUE sets only the sign bit and leaves the lower bits intact, so
        // flags 3 becomes 0x80000003.
        this.flags = this.flags or Int.MIN_VALUE
        return owner::syncUserActivity.startCoroutineUninterceptedOrReturn(this as Continuation<Unit>)
    }
}
