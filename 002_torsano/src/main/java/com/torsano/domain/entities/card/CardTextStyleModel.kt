package com.torsano.domain.entities.card

/**
 * @property font The font of the text.
 * @property textSize The sizing of the text.
 * @property lineHeight The spacing applied to the line height of the text.
 * @property textCase The casing of the text.
 * @property letterSpacing The spacing of the text's characters.
 * @property textAlignment The alignment of the text.
 * @property textColor The colour of the text.
 * @property textBelowContentColorLight The colour of text below the content in light mode.
 * @property textBelowContentColorDark The colour of text below the content in dark mode.
 */
data class CardTextStyleModel(
    val font: String?, val textSize: Int, val lineHeight: Int, val textCase: TextCaseType, val letterSpacing: Int,
    val textAlignment: TextAlignmentType?, val textColor: String?, val textBelowContentColorLight: String?,
    val textBelowContentColorDark: String?
)
