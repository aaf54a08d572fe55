/*
 * Plain ClipChoice that carries a display name, an enabled flag and its target category.
 */
package com.torsano.cliprefactoring.presentation.model

import com.torsano.ui.customviews.ClipChoice

internal data class StringChoice(
    override val displayName: String,
    val targetCategory: String,
    override val isEnabled: Boolean
) : ClipChoice
