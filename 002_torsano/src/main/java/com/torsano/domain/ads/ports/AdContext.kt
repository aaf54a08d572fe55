/*
 * Tracks one content scope's ad state: the designated story, page or clip, a mute flag, and a map
 * of ad slots keyed by designated id. Playhead-reached ids are kept in a set, so a slot allocated
 * later for an id that was already reached is marked at once, whichever of the two calls comes
 * first. Cancelling completes every slot and then the scope's own signal.
 */
package com.torsano.domain.ads.ports

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.torsano.domain.entities.theme.builders.UiTheme
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

/**
 * Ad context for one Storyteller content scope.
 *
 * Holds the designated entity and the ad slots of the scope while retaining only weak references
 * to the caller's Context and Activity.
 */
@Keep
class AdContext internal constructor(
    context: Context,
    activity: Activity,
    val uiTheme: UiTheme.Theme,
    val isForStories: Boolean,
    isMuted: Boolean,
    val showMuteButton: Boolean = false,
    val clipsActionButtonFullWidth: Boolean = false,
    val isEmbeddedClips: Boolean = false,
    val isBottomBanner: Boolean = false
) {
    private val contextRef = WeakReference(context)
    private val activityRef = WeakReference(activity)

    /**
     * Falls back to the application context captured at construction when the caller's Context has
     * been collected, so this never returns null.
     */
    val context: Context
        get() = contextRef.get() ?: applicationContext

    /**
     * The caller Activity, or null once it has been collected.
     *
     * If the Activity is gone, the context is treated as inactive.
     */
    val activity: Activity?
        get() = activityRef.get()

    /**
     * Current mute state; it is updated in place without rebuilding the context.
     */
    @get:JvmName("isMuted")
    val isMuted: Boolean
        get() = currentIsMuted

    @Volatile
    private var currentIsMuted = isMuted

    /**
     * False once cancel has completed the signal or once the Activity has been collected; either
     * one alone deactivates the context.
     */
    val isActive: Boolean
        get() = !cancellationSignal.isCompleted && activityRef.get() != null

    var storyId: String? = null
        private set

    var pageId: String? = null
        private set

    var clipId: String? = null
        private set

    fun setDesignatedEntity(storyId: String? = null, pageId: String? = null, clipId: String? = null) {
        this.storyId = storyId
        this.pageId = pageId
        this.clipId = clipId
    }

    /**
     * Replaces any earlier slot for the same id. For example, if
     * markPlayheadReachedForDesignatedId("a") ran first, allocateSlot("a") returns a slot that is
     * already marked.
     */
    internal fun allocateSlot(designatedId: String): AdSlot {
        val slot = AdSlot()
        slotsByDesignatedId[designatedId] = slot
        if (designatedId in playheadReachedDesignatedIds) slot.markPlayheadReached()
        return slot
    }

    fun slotForDesignatedId(designatedId: String): AdSlot? {
        return slotsByDesignatedId[designatedId]
    }

    internal fun markPlayheadReachedForDesignatedId(designatedId: String) {
        playheadReachedDesignatedIds += designatedId
        slotsByDesignatedId[designatedId]?.markPlayheadReached()
    }

    internal fun updateMuteState(isMuted: Boolean) {
        currentIsMuted = isMuted
    }

    internal fun slots(): Collection<AdSlot> {
        return slotsByDesignatedId.values
    }

    /**
     * Slots are cancelled before the context signal completes, so anything waiting on
     * cancellationSignal finds every slot already cancelled.
     */
    internal fun cancel() {
        slotsByDesignatedId.values.forEach { it.cancel() }
        cancellationSignal.complete()
    }

    val id = UUID.randomUUID().toString()
    val cancellationSignal: CompletableJob = Job()

    private val applicationContext = context.applicationContext ?: context
    private val slotsByDesignatedId = ConcurrentHashMap<String, AdSlot>()
    private val playheadReachedDesignatedIds = ConcurrentHashMap.newKeySet<String>()
}
