/*
 * Sets an accessibility description from a plural string resource.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import android.content.Context
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.torsano.R

internal class LikeCountSemantics(
    private val context: Context,
    private val likeCount: Int,
) {
    fun invoke(semantics: SemanticsPropertyReceiver) {
        // The like count is used to pick the plural form and again as its format argument.
        semantics.contentDescription = context.resources.getQuantityString(
            R.plurals.storyteller_like_count,
            likeCount,
            likeCount,
        )
    }
}
