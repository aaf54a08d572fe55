/*
 * Returns the activity's default view-model creation extras on each call, so they are read when a
 * view model is created rather than when this object is built.
 */
package com.torsano.cliprefactoring.presentation.clip

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasLambda(private val activity: ClipActivity): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return (activity as ComponentActivity).defaultViewModelCreationExtras
    }
}
