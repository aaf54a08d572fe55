/*
 * Component of the clips navigation host: it adds no bindings of its own and hands the root
 * component to the screens built under it.
 */
package com.torsano.ui.di

import com.torsano.ui.di.compose.clips.ClipsComponent

internal class ClipsComponentImpl(@JvmField val appComponent: StorytellerComponent) : ClipsComponent {
    val parent: StorytellerComponent
        get() = appComponent
}
