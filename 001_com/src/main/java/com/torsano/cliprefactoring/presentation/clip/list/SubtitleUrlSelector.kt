/*
 * Gives a clip's subtitle URL, mapping null or blank values such as spaces to null.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.domain.model.clip.ClipModel

internal object SubtitleUrlSelector : (ClipModel) -> String? {
    override fun invoke(c: ClipModel): String? = c.subtitleUrl?.takeIf { it.isNotBlank() }
}
