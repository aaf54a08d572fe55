/*
 * Defines the closed set of page kinds for embedded clips, each carrying its own flags, and makes
 * every kind Parcelable so a chosen page can be saved and restored through Android parcels.
 */
package com.torsano.ui.compose.embedded

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so a when over a page type must cover ForYou, FollowableCategories and Following, or add
 * an else branch.
 */
sealed class EmbeddedClipsPageType : Parcelable {
    /**
     * Page containing clips from the For You page.
     *
     * @param isInsideSwitcher Set to true if this page is showing inside a switcher.
     */
    @Parcelize
    data class ForYou(val isInsideSwitcher: Boolean = false) : EmbeddedClipsPageType()

    /**
     * Page containing clips from followable categories.
     *
     * @param isForYou Set to true if this page is the For You page.
     */
    @Parcelize
    data class FollowableCategories(val isForYou: Boolean) : EmbeddedClipsPageType()

    /**
     * Page containing clips from the Following page.
     */
    @Parcelize
    object Following : EmbeddedClipsPageType()
}
