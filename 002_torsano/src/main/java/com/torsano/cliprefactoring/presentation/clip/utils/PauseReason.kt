/*
 * Why a clip's playback was paused; NONE when it was not paused.
 */
package com.torsano.cliprefactoring.presentation.clip.utils

enum class PauseReason {
    NONE,
    USER_INTERACTION,
    HEADPHONES_UNPLUGGED,
}
