/*
 * Sets up a lifecycle-bound effect that reloads embedded clips when a destination resumes with a
 * pending refresh flag. On start it copies the clip key's category into the state and registers an
 * observer on the entry's lifecycle. It returns a disposer that holds the entry and the observer.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState

internal class ReloadOnResumeEffect(
    private val state: StorytellerEmbeddedClipsState?,
    private val clipKey: ClipKey,
    private val backStackEntry: NavBackStackEntry,
    private val navController: NavHostController,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        state?.categoryId = clipKey.categoryId
        // Only ON_RESUME matters here. The flag is read from whichever entry is current at that
        // moment, and a missing or false value leaves the data untouched.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                val currentBackStackEntry = navController.currentBackStackEntry
                val currentSavedStateHandle = currentBackStackEntry?.savedStateHandle
                val refresh = currentSavedStateHandle?.get<Boolean>("refresh") == true
                if (refresh) {
                    state?.reloadData()
                    // Clearing the flag after a reload stops the next resume from reloading again.
                    // The flag is still cleared when state is null and no reload happened.
                    backStackEntry.savedStateHandle.remove<Boolean>("refresh")
                }
            }
        }
        backStackEntry.lifecycle.addObserver(observer)
        return LifecycleObserverDisposable(backStackEntry, observer)
    }
}
