/*
 * Returns the activity's ViewModelStore on each call, so view models resolved through it are
 * scoped to that activity.
 */
package com.torsano.cliprefactoring.presentation.clip

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreLambda(private val activity: ClipActivity): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return (activity as ComponentActivity).viewModelStore
    }
}
