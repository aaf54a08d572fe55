/*
 * Dagger factory for the clip audio-focus manager, built from the application Context.
 */
package com.torsano.cliprefactoring.presentation.clip.utils

import android.content.Context
import dagger.internal.Factory
import dagger.internal.Provider

internal class ClipUtilsFactory(
    private val contextProvider: Provider<Context>
) : Factory<AudioFocusManager> {
    override fun get(): AudioFocusManager {
        return AudioFocusManager(contextProvider.get())
    }
}
