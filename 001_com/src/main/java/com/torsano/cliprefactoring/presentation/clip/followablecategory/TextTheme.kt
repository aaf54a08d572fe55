/*
 * Holds text styling values: size, line height, letter case and text color.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.domain.entities.theme.builders.TextCaseTheme

internal data class TextTheme(
    val textSize: Int,
    val lineHeight: Int,
    val textCase: TextCaseTheme,
    val textColor: Int,
)
