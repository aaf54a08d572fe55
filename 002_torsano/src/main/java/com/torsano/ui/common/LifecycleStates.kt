/*
 * A lifecycle state counts as active once it has reached STARTED (STARTED or RESUMED).
 */
package com.torsano.ui.common

import androidx.lifecycle.Lifecycle

fun Lifecycle.State.isActiveLifecycleState(): Boolean = isAtLeast(Lifecycle.State.STARTED)

fun Lifecycle.State.isAtLeastStarted(): Boolean = isAtLeast(Lifecycle.State.STARTED)

fun isActiveState(state: Lifecycle.State): Boolean = state.isActiveLifecycleState()
