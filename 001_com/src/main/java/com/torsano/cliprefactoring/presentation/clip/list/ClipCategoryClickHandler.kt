/*
 * Adapts a one-argument category click into the two-argument callback by pairing the category id
 * with this clip's id.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.domain.model.clip.ClipModel

internal class ClipCategoryClickHandler(
    private val onCategorySelected: (String, String) -> Unit,
    private val clip: ClipModel,
) : (String) -> Unit {
    override fun invoke(categoryId: String) {
        onCategorySelected(categoryId, clip.id)
    }
}
