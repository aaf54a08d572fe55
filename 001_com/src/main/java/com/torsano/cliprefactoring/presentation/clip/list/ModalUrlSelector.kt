/*
 * Returns the action's URL when it should open in a modal, and null when it should not or the URL
 * is null or blank.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import android.net.Uri
import com.torsano.domain.entities.Action
import com.torsano.domain.settings.entities.ActionType

internal class ModalUrlSelector(@Suppress("UNUSED_PARAMETER") vm: ClipListViewModel) : (Action) -> String? {
    override fun invoke(act: Action): String? {
        val url = act.url
        // SHEET and WEB always qualify; other types qualify only when the URL's shouldUseModal
        // query value reads "true" in any case, e.g. "?shouldUseModal=TRUE".
        val shouldUseModal = act.type == ActionType.SHEET || act.type == ActionType.WEB || run {
            val extraUseModal = url?.takeIf { it.isNotBlank() }?.let { rawUrl ->
                Uri.parse(rawUrl)
                    .getQueryParameter("shouldUseModal")
                    ?.toBoolean()
            }
            extraUseModal == true
        }
        return if (shouldUseModal && !url.isNullOrBlank()) url else null
    }
}
