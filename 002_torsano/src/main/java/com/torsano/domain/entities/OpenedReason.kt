/*
 * Lists the reasons the reader can be opened, and ties each reason to a fixed string in
 * serializedValue. These strings do not always follow the case names: STORY_AUTO_PLAYBACK is
 * "automaticPlayback" and DEEPLINK is "deepLink". Code that matches reasons by string must
 * therefore use serializedValue, not name. The isDeeplink property singles out one reason, and the
 * empty companion gives other code a place to attach extensions.
 */
package com.torsano.domain.entities

import androidx.annotation.Keep

/**
 * The reason why the reader was opened.
 */
@Keep
enum class OpenedReason(val serializedValue: String) {
    /**
     * The user tapped a story in a story list
     */
    STORY_LIST_TAPPED("storyListTap"),

    /**
     * The user tapped a clip in a clip list
     */
    CLIP_LIST_TAPPED("clipListTap"),

    /**
     * The user tapped a category in a category list
     */
    CATEGORY_LIST_TAP("categoryListTap"),

    /**
     * The user tapped back out of a category
     */
    CATEGORY_BACK_TAP("categoryBackTap"),

    /**
     * The reader was opened from a deeplink
     */
    DEEPLINK("deepLink"),

    /**
     * The user swiped to another item
     */
    SWIPE("swipe"),

    /**
     * The reader advanced through automatic playback
     */
    STORY_AUTO_PLAYBACK("automaticPlayback"),

    /**
     * The user tapped an item within search
     */
    SEARCH_TAP("searchTap"),

    TAP("tap"),

    EMBEDDED_CLIPS_OPEN("embeddedClipsOpen"),

    /**
     * @suppress
     */
    RELOAD_METHOD("reloadMethod"),

    PULL_TO_REFRESH("pullToRefresh"),

    /**
     * The user tapped the action button from a page of a story.
     *
     * @see CLIP_ACTION_BUTTON
     */
    PAGE_ACTION_BUTTON("pageActionButton"),

    /**
     * The user tapped the action button on a clip.
     *
     * @See PAGE_ACTION_BUTTON
     */
    CLIP_ACTION_BUTTON("clipActionButton"),

    /**
     * Uses the same serialized string, "instanceMethod", as SearchFrom.INSTANCE_METHOD.
     */
    INSTANCE_METHOD("instanceMethod"),

    LOOP("loop"),

    /**
     * The user tapped a card
     */
    CARD("card");

    /**
     * True when the reader was opened from a deeplink
     */
    val isDeeplink: Boolean
        get() {
            // Only DEEPLINK yields true; every other reason, swipes and taps included, gives
            // false.
            return this == DEEPLINK
        }

    /**
     * @suppress
     */
    companion object {}
}
