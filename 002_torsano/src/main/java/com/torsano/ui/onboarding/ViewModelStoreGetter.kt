/*
 * Deferred accessor that returns the activity's view model store each time it is invoked.
 */
package com.torsano.ui.onboarding

import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreGetter(
    private val activity: OnboardingActivity,
): (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
