/*
 * Lists the reasons a viewer can close, each paired with its serialized string.
 */
package com.torsano.domain.entities

import androidx.annotation.Keep

@Keep
enum class ClosedReason(val serializedValue: String) {
    CLOSE_BUTTON_TAPPED("closeButtonTapped"),
    BACK_BUTTON_TAPPED("backButtonTapped"),
    /**
     * The serialized value does not mirror the constant name, so compare serializedValue.
     */
    NAV_BUTTON_TAPPED("backTapped"),
    GESTURE("swipedDown"),
    GESTURE_LAST("swipedFinalStory"),
    GESTURE_FIRST("swipedFirstStory"),
    COMPLETED_LAST("completedFinalPage"),
    SKIPPED_LAST("skippedFinalPage"),
    PAGE_ACTION_BUTTON("pageActionButton");

    companion object
}
