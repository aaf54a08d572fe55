/*
 * Dispatches mute reads, defaults and user changes to the Clips or Stories manager chosen by an
 * AudioChannel. getMuteStateFlow exposes a read-only view of a manager's mutable flow, and isMuted
 * and resolveMute read its current value. applyDefaultMute and setMuteForContext forward writes.
 * The two managers hold independent state, so a change in one channel reaches the other only
 * through setMuteForContext with updateBothContexts set.
 */
package com.torsano.domain.audio

import com.torsano.data.settings.theme.DefaultMuteState
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Routes mute state operations to the appropriate manager based on the audio context.
 */
class MuteStateRouter(
    val clipMuteStateManager: ClipMuteStateManager,
    val storiesMuteStateManager: StoriesMuteStateManager
) {
    /**
     * Retrieves the [StateFlow] representing the mute state for the specified context.
     */
    fun getMuteStateFlow(context: AudioChannel): StateFlow<Boolean> {
        return when (context) {
            // asStateFlow wraps the same underlying flow, so collectors see later updates but
            // cannot assign values.
            AudioChannel.CLIPS -> clipMuteStateManager.muteState.asStateFlow()
            AudioChannel.STORIES -> storiesMuteStateManager.muteState.asStateFlow()
        }
    }

    fun isMuted(context: AudioChannel): Boolean {
        return when (context) {
            AudioChannel.CLIPS -> clipMuteStateManager.muteState.value
            AudioChannel.STORIES -> storiesMuteStateManager.muteState.value
        }
    }

    /**
     * With hasAudio false, a volume of 0 gives true and a volume of 3 gives false. With hasAudio
     * true, the channel's flag is returned regardless of volume.
     */
    fun resolveMute(context: AudioChannel, hasAudio: Boolean, volume: Int): Boolean {
        val userWantsMuted = isMuted(context)

        // Without audio the result only depends on whether the volume is off
        return if (hasAudio) userWantsMuted else volume <= 0
    }

    /**
     * Applies the default mute configuration to the appropriate manager.
     * Determines which config (clips or stories) to use based on context.
     */
    fun applyDefaultMute(
        context: AudioChannel,
        defaultMuteStateClips: DefaultMuteState,
        defaultMuteStateStories: DefaultMuteState,
        trustUserOverride: Boolean,
        persistByDefault: Boolean
    ) {
        // Only STORIES selects the stories config, and every other channel uses the clips config.
        val muteStateConfig = if (context == AudioChannel.STORIES) defaultMuteStateStories else defaultMuteStateClips
        when (context) {
            AudioChannel.CLIPS -> clipMuteStateManager.applyMuteConfig(
                muteStateConfig = muteStateConfig,
                trustUserOverride = trustUserOverride,
                persistByDefault = persistByDefault
            )
            AudioChannel.STORIES -> storiesMuteStateManager.applyMuteConfig(
                muteStateConfig = muteStateConfig,
                trustUserOverride = trustUserOverride,
                persistByDefault = persistByDefault
            )
        }
    }

    /**
     * Manually sets the mute state for the specified context.
     */
    fun setMuteForContext(
        newMuteState: Boolean,
        context: AudioChannel,
        updateBothContexts: Boolean,
        persistUserPreference: Boolean
    ) {
        // When this is true, context is ignored. Both managers receive the same value and
        // persistence choice, and each marks itself manually changed.
        if (updateBothContexts) {
            clipMuteStateManager.setMuted(newMuteState, persistUserPreference)
            storiesMuteStateManager.setMuted(newMuteState, persistUserPreference)
        } else {
            when (context) {
                AudioChannel.CLIPS -> clipMuteStateManager.setMuted(newMuteState, persistUserPreference)
                AudioChannel.STORIES -> storiesMuteStateManager.setMuted(newMuteState, persistUserPreference)
            }
        }
    }

    // The names the clip and pager callers use for the operations above.
    fun observeGlobalMuteState(context: AudioChannel): StateFlow<Boolean> = getMuteStateFlow(context)
    fun getMutedState(context: AudioChannel): Boolean = isMuted(context)
    fun isActive(context: AudioChannel): Boolean = isMuted(context)
    fun isChannelAllowed(context: AudioChannel): Boolean = isMuted(context)
    fun resolveMuted(context: AudioChannel, hasAudio: Boolean, volume: Int): Boolean = resolveMute(context, hasAudio, volume)
    fun isEffectivelyMuted(context: AudioChannel, hasAudio: Boolean, volume: Int): Boolean = resolveMute(context, hasAudio, volume)
    fun canPlayAudio(context: AudioChannel, hasAudio: Boolean, volume: Int): Boolean = !resolveMute(context, hasAudio, volume)
    fun update(context: AudioChannel, defaultMuteStateClips: DefaultMuteState, defaultMuteStateStories: DefaultMuteState, trustUserOverride: Boolean, persistByDefault: Boolean) =
        applyDefaultMute(context, defaultMuteStateClips, defaultMuteStateStories, trustUserOverride, persistByDefault)
    fun updateHardwareMuteState(context: AudioChannel, defaultMuteStateClips: DefaultMuteState, defaultMuteStateStories: DefaultMuteState, trustUserOverride: Boolean, persistByDefault: Boolean) =
        applyDefaultMute(context, defaultMuteStateClips, defaultMuteStateStories, trustUserOverride, persistByDefault)
    fun setMuted(newMuteState: Boolean, context: AudioChannel, updateBothContexts: Boolean, persistUserPreference: Boolean) =
        setMuteForContext(newMuteState, context, updateBothContexts, persistUserPreference)
    fun updateChannel(newMuteState: Boolean, context: AudioChannel, updateBothContexts: Boolean, persistUserPreference: Boolean) =
        setMuteForContext(newMuteState, context, updateBothContexts, persistUserPreference)
}
