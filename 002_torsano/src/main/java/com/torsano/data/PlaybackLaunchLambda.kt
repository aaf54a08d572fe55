/*
 * Opens one story in single playback mode from a data source. invoke makes a new instance through
 * create and runs its body at once. The body calls launchPlayback without suspending and returns
 * Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.torsano.data

import android.app.Activity
import android.os.ResultReceiver
import com.torsano.MediaLoadingListener
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

/**
 * Launches single story playback for [storyId] within the categories of [controller].
 */
internal class PlaybackLaunchLambda(
    private val controller: StoryDataSource,
    private val activity: Activity,
    private val storyId: String,
    private val session: MediaLoadingListener,
    private val reason: OpenedReason,
    private val extras: Map<String, Any>,
    private val mMetricsReceiver: ResultReceiver,
    completion: Continuation<Any?>?
) : SuspendLambda(1, completion), Function1<Continuation<Unit>, Any?> {

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed Result is rethrown before playback starts.
        result.throwOnFailure()
        // The StoriesScope is built from the data source's filter categories as they are when the
        // body runs, not when the lambda is created. Metrics are reported through
        // mMetricsReceiver.
        controller.launchPlayback(
            activity = activity,
            storiesScope = StoriesScope(controller.filterCategories),
            storyId = storyId,
            allowedInAnonymous = false,
            showEndPage = true,
            mode = PlaybackMode.SINGLE,
            avoidLaunchIfAlreadyLaunched =  false,
            sound = session,
            reason = reason,
            extras = extras,
            receiver = mMetricsReceiver
        )
        return Unit
    }

    /**
     * Copies the captured arguments into a new instance tied to the given completion, so each
     * invoke runs on its own object.
     */
    override fun create(completion: Continuation<*>): Continuation<Unit> {
        return PlaybackLaunchLambda(
            controller,
            activity,
            storyId,
            session,
            reason,
            extras,
            mMetricsReceiver,
            completion as Continuation<Any?>
        )
    }

    override fun invoke(completion: Continuation<Unit>): Any? {
        return (create(completion) as PlaybackLaunchLambda).invokeSuspend(Result.success(Unit))
    }
}
