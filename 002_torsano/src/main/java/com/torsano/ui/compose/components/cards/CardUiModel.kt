/*
 * Turns a card's domain data and theme settings into values that Compose can render: cased
 * strings, alignments, visibility flags, paddings, text styles, colours, borders and corner radii.
 * Plain getters derive these from the constructor fields on every read. The @Composable getters
 * also read LocalDensity or LocalContext, so they must be called during composition. Colour
 * strings are parsed by toColor and then chosen by resolveColor and pickColor, which fall back to
 * colours from the active UiTheme. The only mutable UI state is the bounce flag.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.card.CardAspectRatioType
import com.torsano.domain.entities.card.CardBackgroundModel
import com.torsano.domain.entities.card.CardInteractionStatus
import com.torsano.domain.entities.card.CardThemeModel
import com.torsano.domain.entities.card.TextAlignmentType
import com.torsano.domain.entities.card.TextCaseType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.categories.util.getComposeFontFamily

/**
 * Equality, hashCode and copy use only the constructor parameters. A copied instance therefore
 * gets a fresh bounce state that starts at false, and the bounce flag plays no part in equality.
 */
internal data class CardUiModel(
    val id: String,
    val title: String?,
    val subHeading: String?,
    val background: CardBackgroundModel,
    val aspectRatio: CardAspectRatioType,
    val textOverContent: Boolean,
    val action: Action?,
    val theme: CardThemeModel,
    val buttonText: String?,
    var interactionStatus: CardInteractionStatus,
    val isLive: Boolean = false,
    val hasAudio: Boolean? = null,
) {
    private val titleStyle = theme.style.heading
    private val subHeadingStyle = theme.style.subHeading
    /**
     * This is Compose snapshot state, so composables that read animateBounce recompose when it is
     * set.
     */
    private val animateBounceState = mutableStateOf(false)
    var animateBounce: Boolean
        get() = animateBounceState.value
        set(newValue) {
            animateBounceState.value = newValue
        }

    val textLengthMode = theme.style.textLengthMode
    val assetUrl = background.assetUrl
    val playcardUrl = background.playcardUrl

    val composeTextAlignment: TextAlign
        get() = when (theme.style.textAlignment) {
            TextAlignmentType.LEFT -> TextAlign.Start
            TextAlignmentType.CENTER -> TextAlign.Center
            TextAlignmentType.RIGHT -> TextAlign.End
            TextAlignmentType.JUSTIFIED -> TextAlign.Justify
        }

    val titleWithTextCase: String?
        get() = when (titleStyle.textCase) {
            TextCaseType.UPPERCASE -> title?.uppercase()
            TextCaseType.LOWERCASE -> title?.lowercase()
            TextCaseType.DEFAULT -> title
        }

    val subHeadingWithTextCase: String?
        get() = when (subHeadingStyle.textCase) {
            TextCaseType.UPPERCASE -> subHeading?.uppercase()
            TextCaseType.LOWERCASE -> subHeading?.lowercase()
            TextCaseType.DEFAULT -> subHeading
        }

    val buttonTextWithTextCase: String?
        get() = when (theme.style.button?.title?.textCase ?: TextCaseType.DEFAULT) {
            TextCaseType.UPPERCASE -> buttonText?.uppercase()
            TextCaseType.LOWERCASE -> buttonText?.lowercase()
            TextCaseType.DEFAULT -> buttonText
        }

    val buttonTextAlignment: TextAlign
        get() = when (theme.style.button?.title?.textAlignment ?: theme.style.textAlignment) {
            TextAlignmentType.LEFT -> TextAlign.Start
            TextAlignmentType.CENTER -> TextAlign.Center
            TextAlignmentType.RIGHT -> TextAlign.End
            TextAlignmentType.JUSTIFIED -> TextAlign.Justify
        }

    /**
     * Besides callers, this flag feeds the audio toggle inset. Its check matches the one that
     * getTextContainerBackgroundColor and resolveHorizontalInset make directly.
     */
    val isHorizontalMarginNotZero: Boolean
        get() = theme.style.marginHorizontal != 0

    // Only a 4:1 card with text over its content and a button hides its title, and
    // CardAspectRatioType has no 4:1 ratio, so every card shows its title.
    val shouldShowTitle: Boolean
        get() = true

    val shouldShowButton: Boolean
        get() = buttonText != null && action != null

    @Composable
    private fun resolveHorizontalInset(): Dp {
        val inset = theme.style.let {
            // Padding values are in pixels. A card with a horizontal margin and text below the
            // content gets no horizontal inset. Any other card is inset by padding, so 24 px at
            // density 3 becomes 8.dp.
            if (it.marginHorizontal != 0 && !textOverContent) 0 else it.padding
        }
        return with(LocalDensity.current) { inset.toDp() }
    }

    @Composable
    fun getHeadingsPadding(hasSubHeading: Boolean): PaddingValues {
        val vertical = with(LocalDensity.current) { theme.style.padding.toDp() }
        val horizontal = resolveHorizontalInset()
        return PaddingValues(
            start = horizontal,
            top = vertical,
            end = horizontal,
            bottom = if (hasSubHeading) 0.dp else vertical,
        )
    }

    @Composable
    fun getButtonPadding(): PaddingValues {
        val density = LocalDensity.current
        val horizontal = resolveHorizontalInset()
        // With no buttonSpacing, the gap above the button is twice the padding. For example,
        // padding 12 gives a 24 px top gap, and the bottom gap becomes 12 + 15 = 27 px.
        val topSpacing = theme.style.buttonSpacing ?: (theme.style.padding * 2)
        return PaddingValues(
            start = horizontal,
            top = with(density) { topSpacing.toDp() },
            end = horizontal,
            bottom = with(density) { (theme.style.padding + 15).toDp() },
        )
    }

    @Composable
    fun getTitleTextStyle(theme: UiTheme.Theme): TextStyle {
        val scaling = this.theme.style.dynamicTypeEnabled
        val fontFamily = getFontFamily(theme, titleStyle.font)
        // Over content, the title uses textColor, or primary white if that is missing or fails to
        // parse. Below content, it uses the light or dark variant, falling back to primary black
        // in light mode and primary white in dark mode.
        val textColor = resolveColor(
            theme,
            titleStyle.textColor,
            titleStyle.textBelowContentColorLight,
            titleStyle.textBelowContentColorDark,
            Color(theme.colors.white.primary),
            Color(theme.colors.black.primary),
            Color(theme.colors.white.primary),
        )
        return TextStyle(
            color = textColor,
            fontSize = titleStyle.textSize.toCardSp(scaling),
            fontFamily = fontFamily,
            letterSpacing = titleStyle.letterSpacing.toCardSp(scaling),
            lineHeight = titleStyle.lineHeight.toCardSp(scaling),
        )
    }

    @Composable
    fun getSubHeadingTextStyle(theme: UiTheme.Theme): TextStyle {
        val scaling = this.theme.style.dynamicTypeEnabled
        val fontFamily = getFontFamily(theme, subHeadingStyle.font)
        val textColor = resolveColor(
            theme,
            subHeadingStyle.textColor,
            subHeadingStyle.textBelowContentColorLight,
            subHeadingStyle.textBelowContentColorDark,
            Color(theme.colors.white.secondary),
            Color(theme.colors.black.secondary),
            Color(theme.colors.white.secondary),
        )
        return TextStyle(
            color = textColor,
            fontSize = subHeadingStyle.textSize.toCardSp(scaling),
            fontFamily = fontFamily,
            letterSpacing = subHeadingStyle.letterSpacing.toCardSp(scaling),
            lineHeight = subHeadingStyle.lineHeight.toCardSp(scaling),
        )
    }

    @Composable
    fun getButtonTextStyle(theme: UiTheme.Theme): TextStyle {
        // Without a button title style, the button text borrows the sub-heading's size, font and
        // spacing. The colour is left Unspecified because getButtonTextColor supplies it
        // separately.
        val overrideStyle = this.theme.style.button?.title ?: subHeadingStyle
        val scaling = this.theme.style.dynamicTypeEnabled
        val fontFamily = getFontFamily(theme, overrideStyle.font)
        return TextStyle(
            color = Color.Unspecified,
            fontSize = overrideStyle.textSize.toCardSp(scaling),
            fontFamily = fontFamily,
            letterSpacing = overrideStyle.letterSpacing.toCardSp(scaling),
            lineHeight = overrideStyle.lineHeight.toCardSp(scaling),
        )
    }

    /**
     * A card-level radius overrides the theme primitive. Both are treated as dp, not as pixels.
     */
    fun getCornerRadius(activeTheme: UiTheme.Theme) =
        theme.style.cornerRadius?.dp ?: activeTheme.primitives.cornerRadius.dp

    @Composable
    fun getAudioTogglePadding(activeTheme: UiTheme.Theme, isInPlaylistMode: Boolean): PaddingValues {
        val padding = with(LocalDensity.current) { theme.style.padding.toDp() }
        val insetValue = resolveCardAudioToggleInset(
            padding,
            getCornerRadius(activeTheme),
            isHorizontalMarginNotZero,
            isInPlaylistMode
        )
        // Only the top and end carry the inset, which places the toggle in the top-end corner.
        return PaddingValues(
            start = 0.dp,
            top = insetValue,
            end = insetValue,
            bottom = 0.dp
        )
    }

    fun getButtonTextColor(activeTheme: UiTheme.Theme): Color {
        val btnStyle = theme.style.button?.title
        return resolveColor(
            activeTheme,
            btnStyle?.textColor,
            btnStyle?.textBelowContentColorLight,
            btnStyle?.textBelowContentColorDark,
            Color(activeTheme.colors.white.primary),
            Color(activeTheme.colors.black.primary),
            Color(activeTheme.colors.white.primary),
        )
    }

    fun getButtonBackgroundColor(): Color {
        val bg = theme.style.button?.backgroundColor
        return bg?.toColor() ?: Color.Transparent
    }

    fun getButtonOutlineColor(activeTheme: UiTheme.Theme): Color {
        val outline = theme.style.button?.outlineColor
        // If the outline colour is missing or fails to parse, the outline takes the button text
        // colour.
        return outline?.toColor() ?: getButtonTextColor(activeTheme)
    }

    fun getButtonBorder(activeTheme: UiTheme.Theme): BorderStroke? {
        val width = theme.style.button?.outlineWidth
        // A missing width gives a 1.dp border, 0 removes the border, and any other value such as 2
        // gives a 2.dp border.
        return when {
            width == null -> BorderStroke(1.dp, getButtonOutlineColor(activeTheme))
            width == 0 -> null
            else -> BorderStroke(width.dp, getButtonOutlineColor(activeTheme))
        }
    }

    fun getButtonCornerRadius(activeTheme: UiTheme.Theme) =
        theme.style.button?.cornerRadius?.dp ?: activeTheme.primitives.cornerRadius.dp

    fun getTextContainerBackgroundColor(activeTheme: UiTheme.Theme): Color? {
        // A container colour is only produced when text sits below the content and there is no
        // horizontal margin. No fallbacks are passed, so the result is null when neither colour
        // string parses.
        if (textOverContent || theme.style.marginHorizontal != 0) return null
        return pickColor(
            isDark = activeTheme.isDark(),
            colorLight = theme.style.backgroundColorLight,
            colorDark = theme.style.backgroundColorDark,
            fallbackLight = null,
            fallbackDark = null,
        )
    }

    // Text over content uses the single override colour; otherwise light/dark variants apply.
    private fun resolveColor(
        activeTheme: UiTheme.Theme,
        overridePrimary: String?,
        overrideLight: String?,
        overrideDark: String?,
        defaultWhiteOverlay: Color,
        defaultLightMode: Color,
        defaultDarkMode: Color,
    ): Color {
        return if (textOverContent) {
            // An override that fails to parse is treated the same as a missing one.
            overridePrimary?.toColor() ?: defaultWhiteOverlay
        } else {
            pickColor(activeTheme.isDark(), overrideLight, overrideDark, defaultLightMode, defaultDarkMode)
                ?: if (activeTheme.isDark()) defaultDarkMode else defaultLightMode
        }
    }

    @Composable
    private fun getFontFamily(activeTheme: UiTheme.Theme, fontName: String?): FontFamily? {
        val context = LocalContext.current
        val fontId = fontName?.let {
            // getIdentifier looks up a font resource with this exact name in the app package and
            // returns 0 when none exists. That is why 0 is rejected below.
            context.resources.getIdentifier(it, "font", context.packageName)
        }
        val resolvedFont = if (fontId != null && fontId != 0) {
            ResourcesCompat.getFont(context, fontId)
        } else {
            null
        }
        // A lookup that fails or a null Typeface falls back to the theme's font family.
        return resolvedFont?.let { FontFamily(it) } ?: getComposeFontFamily(
            activeTheme.font,
            context
        )
    }

    // Without dynamic type the system font scale is divided out so the size stays fixed.
    @Composable
    private fun Int.toCardSp(dynamicTypeEnabled: Boolean): TextUnit {
        if (dynamicTypeEnabled) return sp
        val density = LocalDensity.current
        // A non-positive scale is replaced with 1 to avoid dividing by zero. For example, size 20
        // at fontScale 1.25 becomes 16.sp, which the system scales back to an effective 20.
        val systemFontScale = density.fontScale.takeIf { it > 0f } ?: 1f
        return (this / systemFontScale).sp
    }

    private fun String.toColor(): Color? {
        return try {
            // parseColor accepts forms such as #RRGGBB and #AARRGGBB. Any other string throws
            // IllegalArgumentException, which is turned into null here.
            Color(android.graphics.Color.parseColor(this))
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    // Prefers the colour for the current mode, then its fallback, then the other mode's colour.
    private fun pickColor(
        isDark: Boolean,
        colorLight: String?,
        colorDark: String?,
        fallbackLight: Color?,
        fallbackDark: Color?,
    ): Color? {
        val lightParsed = colorLight?.toColor()
        val darkParsed = colorDark?.toColor()

        return if (isDark) {
            // Suppose dark mode, colorDark is unparsable, fallbackDark is null and colorLight is
            // valid: the light colour is returned. Once both parses fail, the mode's own fallback
            // wins over the other mode's fallback.
            darkParsed ?: fallbackDark ?: lightParsed ?: fallbackLight
        } else {
            lightParsed ?: fallbackLight ?: darkParsed ?: fallbackDark
        }
    }
}
