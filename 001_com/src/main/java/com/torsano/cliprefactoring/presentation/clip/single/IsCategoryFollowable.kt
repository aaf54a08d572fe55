/*
 * Returns true only when the clip has a followable category whose flag is true. A missing category
 * gives false.
 */
package com.torsano.cliprefactoring.presentation.clip.single

class IsCategoryFollowable(
    private val uiState: ClipUiState2,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return uiState.clip.followableCategory?.isFollowable == true
    }
}
