/*
 * Parcelable sealed hierarchy naming the embedded clips page kinds: one singleton for following,
 * plus data classes carrying for-you and switcher flags.
 */
package com.torsano.ui.compose.embedded

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class EmbeddedClipsPageType : Parcelable {
    @Parcelize
    object Following : EmbeddedClipsPageType()

    @Parcelize
    data class ForYou(val isInsideSwitcher: Boolean = false) : EmbeddedClipsPageType()

    @Parcelize
    data class FollowableCategories(val isForYou: Boolean) : EmbeddedClipsPageType()
}
