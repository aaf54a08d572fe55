/*
 * Holds serializable theme settings that are filled in through a DSL, where every button field
 * starts as null until set.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import androidx.annotation.Dimension

/**
 * The internal constructor keeps instances from being created outside this module.
 */
@Suppress("TooManyFunctions")
@kotlinx.serialization.Serializable
@UiThemeDsl
class ThemeBuilder internal constructor() {

    // Optional colour, text case and corner radius settings for buttons.
    @kotlinx.serialization.Serializable
    @UiThemeDsl
    class ButtonsBuilder internal constructor() {

        /**
         * A packed colour int that IntAsColorStringSerializer writes out as a colour string rather
         * than a number.
         */
        @ColorInt
        @kotlinx.serialization.Serializable(with = IntAsColorStringSerializer::class)
        var backgroundColor: Int? = null
        /**
         * "#33FF33"
         */
        @ColorInt
        @kotlinx.serialization.Serializable(with = IntAsColorStringSerializer::class)
        var textColor: Int? = null

        /**
         * Text case of button labels.
         */
        var textCase: TextCaseTheme? = null

        /**
         * corner radius button in DP.
         * For example "15"
         */
        @Dimension(unit = Dimension.DP)
        var cornerRadius: Int? = null
    }
}
