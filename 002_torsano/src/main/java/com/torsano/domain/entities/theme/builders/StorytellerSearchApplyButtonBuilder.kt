/*
 * Mutable DSL builder for the search apply button style, serialized with colors as hex strings.
 * Every property starts null, and null colors are not written.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import androidx.annotation.Dimension

import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
public class StorytellerSearchApplyButtonBuilder {
    @ColorInt
    @Serializable(IntAsColorStringSerializer::class)
    public var backgroundColor: Int? = null

    @ColorInt
    @Serializable(IntAsColorStringSerializer::class)
    public var textColor: Int? = null

    public var textCase: TextCaseTheme? = null

    /**
     * The value is in dp, not pixels.
     */
    @Dimension(unit = Dimension.DP)
    public var cornerRadius: Int? = null
}
