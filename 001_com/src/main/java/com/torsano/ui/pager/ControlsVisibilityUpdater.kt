/*
 * Sets the visibility of the ad, story and navigation controls from the ad countdown state and the
 * current hold. A countdown on an ad page shows the ad controls and hides the others. A plain hold
 * hides both ad and nav controls.
 */
package com.torsano.ui.pager

import android.view.View

internal class ControlsVisibilityUpdater(private val fragment: StoryFragment) {
    fun update(adCountdownState: AdCountdownState) = with(fragment.pagerViewModel.value) {
        // A hold hides controls only when the user is not swiping and no sheet is open. Example: a
        // long press with the sheet closed hides the ad and nav controls.
        val shouldBeHiddenWhileHolding = isHolding.value
                && !fragment.gestureHandlerState.value.isSwiping
                && !isSheetOpen.value

        val shouldToggleControls = !shouldBeHiddenWhileHolding

        // If it has an ad countdown show ad controls but hide nav controls and story controls
        val currentPage = pageHolder.currentPage.value
        val hasAdCountdown = adCountdownState.isVisible && currentPage.isAd
        // A null binding leaves every view untouched.
        with(fragment.binding) {
            this?.adControls?.visibility =
                if (hasAdCountdown && shouldToggleControls) View.VISIBLE else View.GONE
            // INVISIBLE rather than GONE keeps the story controls' layout space while they are
            // hidden during a countdown.
            this?.storyControls?.visibility =
                if (hasAdCountdown) View.INVISIBLE else View.VISIBLE

            this?.navControls?.visibility =
                if (!hasAdCountdown && shouldToggleControls) View.VISIBLE else View.GONE
        }
    }
}
