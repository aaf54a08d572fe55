/*
 * Forces the lazy text provider to be created and checks the lifecycle, then always returns an
 * empty string.
 */
package com.torsano.ui.pager

import com.torsano.ui.common.LifecycleUtils

internal class PlaceholderTextLambda(
    private val viewModel: StoryPagerBaseActivity,
) : () -> String {
    override fun invoke(): String {
        // Touches the lazy provider so it is created
        viewModel.textProvider.value
        LifecycleUtils.verifyLifecycle()
        return ""
    }
}
