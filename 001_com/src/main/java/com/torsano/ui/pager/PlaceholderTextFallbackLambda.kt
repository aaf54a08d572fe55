/*
 * Works like PlaceholderTextLambda: creates the text provider, checks the lifecycle, and ignores
 * the provider's value, always returning an empty string.
 */
package com.torsano.ui.pager

import com.torsano.ui.common.LifecycleUtils

internal class PlaceholderTextFallbackLambda(
    private val viewModel: StoryPagerBaseActivity,
) : () -> String {
    override fun invoke(): String {
        // Touches the lazy provider so it is created
        viewModel.textProvider.value
        LifecycleUtils.verifyLifecycle()
        return ""
    }
}
