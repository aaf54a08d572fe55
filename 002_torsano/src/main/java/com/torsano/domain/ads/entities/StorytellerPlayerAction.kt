/*
 * Lists the states and commands a story player can emit; public cases are open to callers outside
 * the module, while internal ones stay inside it. Being sealed, it lets a when match every case
 * exhaustively.
 */
package com.torsano.domain.ads.entities

import androidx.annotation.Keep

@Keep sealed class StorytellerPlayerAction {
    @Keep
    object IDLE: StorytellerPlayerAction()
    @Keep
    data class Pause(val isCurrent: Boolean): StorytellerPlayerAction()
    @Keep
    object Play: StorytellerPlayerAction()
    /**
     * With the default null id, every Finished() equals any other.
     */
    @Keep
    data class Finished(val id: String? = null): StorytellerPlayerAction()
    @Keep
    internal object Destroyed: StorytellerPlayerAction()
    @Keep
    internal data class Changed(val id: String?): StorytellerPlayerAction()
    @Keep
    internal data class MuteStateChanged(val isMuted: Boolean): StorytellerPlayerAction()
    @Keep
    internal data class MuteButtonEnabled(val isEnabled: Boolean): StorytellerPlayerAction()
    @Keep
    internal object Transition: StorytellerPlayerAction()
    @Keep
    internal object HideCTA : StorytellerPlayerAction()
    @Keep
    internal data class Restart(val id: String? = null): StorytellerPlayerAction()
}
