package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.domain.entities.theme.builders.TextCaseTheme

/**
 * Generic text styling fields from the Profile Screen theme.
 */
internal data class TextTheme(
    val textSize: Int,
    val lineHeight: Int,
    val textCase: TextCaseTheme,
    val textColor: Int
)
