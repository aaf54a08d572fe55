/*
 * Reads the activity's ClipViewModelFactory only when invoked, so it is fetched at call time, not
 * at construction.
 */
package com.torsano.cliprefactoring.presentation.clip

internal class ClipViewModelFactoryLambda(private val activity: ClipActivity) :
    () -> ClipViewModelFactory {
    override fun invoke(): ClipViewModelFactory {
        return activity.clipActivityViewModelFactory
    }
}
