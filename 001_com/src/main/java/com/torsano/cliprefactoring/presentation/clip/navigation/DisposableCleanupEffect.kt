/*
 * Runs the enter action as soon as the effect starts, and wraps the exit action in an
 * ExitActionDisposer that serves as the effect's dispose result.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.DisposableEffectResult

internal class DisposableCleanupEffect(
    private val onEnter: EnterAction,
    private val onExit: ExitAction,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        onEnter.invoke()
        return ExitActionDisposer(onExit)
    }
}
