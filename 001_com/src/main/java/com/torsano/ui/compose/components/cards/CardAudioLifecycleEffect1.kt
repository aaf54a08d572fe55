/*
 * Connects a LifecycleOwner's events to audio-session callbacks for a Compose DisposableEffect:
 * each invoke adds a LifecycleEventObserver and returns a disposal result that removes it. The
 * callbacks arrive as State objects and are passed to read helpers each time an event fires,
 * rather than being captured once as plain lambdas. Events go from the lifecycle into
 * handleLifecycleEvent, which runs at most one callback per event.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

@Suppress("FunctionNaming", "LongParameterList")
internal class CardAudioLifecycleEffect1(
    private val lifecycleOwner: LifecycleOwner,
    private val onAudioSessionPaused: State<() -> Unit>,
    private val shouldRestoreAudioFocus: State<Boolean>,
    private val onAudioSessionResumed: State<() -> Unit>,
    private val onAudioSessionEnded: State<() -> Unit>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    @Suppress("FunctionNaming")
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // A new observer is built on every invoke, and that same instance is the one removed on
        // dispose, so repeated effect runs never remove each other's observers.
        val observer = LifecycleEventObserver { currentLifecycleOwner, event ->
            handleLifecycleEvent(
                onAudioSessionPaused = onAudioSessionPaused,
                shouldRestoreAudioFocus = shouldRestoreAudioFocus,
                onAudioSessionResumed = onAudioSessionResumed,
                onAudioSessionEnded = onAudioSessionEnded,
                currentLifecycleOwner = currentLifecycleOwner,
                event = event,
            )
        }
        // addObserver brings a new observer up to the current state at once, so on an already
        // resumed owner ON_RESUME arrives here and may call the resumed callback right away.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Leaving the composition also pauses the audio session.
        return scope.onDispose {
            // Removing the observer before the final pause means no later lifecycle event can
            // reach the callbacks after disposal.
            lifecycleOwner.lifecycle.removeObserver(observer)
            readOnAudioSessionPaused(onAudioSessionPaused)()
        }
    }

    // Pauses on stop, resumes on resume only when focus should be restored, ends on destroy.
    private fun handleLifecycleEvent(
        onAudioSessionPaused: State<() -> Unit>,
        shouldRestoreAudioFocus: State<Boolean>,
        onAudioSessionResumed: State<() -> Unit>,
        onAudioSessionEnded: State<() -> Unit>,
        @Suppress("UnusedParameter")
        currentLifecycleOwner: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        when (event) {
            Lifecycle.Event.ON_STOP -> readOnAudioSessionPaused(onAudioSessionPaused)()
            Lifecycle.Event.ON_RESUME -> {
                // Only resume is gated; pause and end always run. After ON_STOP with the flag
                // false, the session stays paused through the next ON_RESUME.
                if (readShouldRestoreAudioFocus(shouldRestoreAudioFocus)) {
                    readOnAudioSessionResumed(onAudioSessionResumed)()
                }
            }

            // ON_START and ON_PAUSE fall to the else branch, so a resume without an earlier stop
            // still calls the resumed callback when the flag is true.
            Lifecycle.Event.ON_DESTROY -> readOnAudioSessionEnded(onAudioSessionEnded)()
            else -> Unit
        }
    }
}
