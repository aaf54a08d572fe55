/*
 * Models a closed set of player actions as a sealed hierarchy, so a when over it can cover every
 * case; cases with a payload are data classes compared by value, and payload-free cases are single
 * shared objects.
 */
package com.torsano.domain.ads.entities

import androidx.annotation.Keep

@Keep
sealed class StorytellerPlayerAction {
    @Keep
    data class Changed(val id: String?) : StorytellerPlayerAction()

    /**
     * With the default null id, Finished() equals every other Finished made without an id.
     */
    @Keep
    data class Finished(val id: String? = null) : StorytellerPlayerAction()

    @Keep
    object Destroyed : StorytellerPlayerAction()

    @Keep
    data class Pause(val isCurrent: Boolean) : StorytellerPlayerAction()

    @Keep
    object Play : StorytellerPlayerAction()

    @Keep
    object Transition : StorytellerPlayerAction()

    @Keep
    data class Restart(val id: String? = null) : StorytellerPlayerAction()

    @Keep
    data class MuteStateChanged(val isMuted: Boolean) : StorytellerPlayerAction()

    @Keep
    data class MuteButtonEnabled(val isEnabled: Boolean) : StorytellerPlayerAction()

    @Keep
    object HideCTA : StorytellerPlayerAction()

    @Keep
    object IDLE : StorytellerPlayerAction()
}
