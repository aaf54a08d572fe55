/*
 * Draws the bottom-aligned overlay for one clip, stacking optional secondary actions, an eyebrow,
 * the title with an optional live or ad chip, the category list and a "less" link. The chip is
 * drawn in the same Box as the title and overlaps it, so the title's first line is indented by the
 * chip's width to make room for it. On the first pass that width comes from liveChipIndent or
 * adChipIndent, which estimate it from text and drawables. Once the chip reports its own size, the
 * measured width is used instead. The remembered flags maxLines, isTextOverflowing, isExpanded and
 * isCategoriesOverflowing are shared by the title click, the description text, category clicks
 * and the "less" link through the callback objects they are handed.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsano.R
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.domain.entities.Action
import com.torsano.cliprefactoring.presentation.model.StringChoice
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.DensityUtils.dpToPx
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.compose.resolveClipTitleTypography
import com.torsano.ui.customviews.ClipDescriptionText
import com.torsano.ui.pager.components.clipactions.AdIndicator
import com.torsano.ui.pager.components.clipactions.LiveIndicator
import com.torsano.ui.pager.components.clipactions.SecondaryActions

/**
 * Holds one clip's UI state and theme settings; Content must run inside composition because it
 * reads LocalContext, LocalDensity and string resources, and actionHandler is only forwarded to
 * SecondaryActions.
 */
internal class ClipDescriptionContent(
    private val spacingTheme: UiTheme.Theme.PlayerTheme.ClipsSpacingTheme,
    private val clipState: ClipState,
    private val actionHandler: (Int, Action) -> Unit,
    private val compact: Boolean,
    private val hasTitle: Boolean,
    private val clipsTheme: UiTheme.Theme.PlayerTheme.ClipsTheme,
    private val onCategoryClick: (String) -> Unit,
    private val navigable: Boolean,
    private val clipKey: ClipKey,
) {
    @Composable
    fun Content() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = spacingTheme.contentInsetHorizontal.dp,
                    top = spacingTheme.contentInsetHorizontal.dp,
                    end = spacingTheme.contentInsetHorizontal.dp,
                    bottom = spacingTheme.contentInsetBottom.dp
                )
        ) {
            // Aligned to BottomStart, so the overlay's content grows upward from the bottom inset
            // and leaves the rest of the clip uncovered.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .align(Alignment.BottomStart)
            ) {
                // The title starts collapsed at two lines, and these holders keep their values
                // across recompositions while this Column stays in composition.
                val maxLines = remember { mutableIntStateOf(2) }
                val isTextOverflowing = remember { mutableStateOf(false) }
                val isExpanded = remember { mutableStateOf(false) }
                val isCategoriesOverflowing = remember { mutableStateOf(false) }

                // An ad takes precedence, so a clip that is both an ad and live shows the ad chip
                // and never the live chip.
                val liveChipVisibility = !clipState.clip.isAd && clipState.clip.isLive

                if (clipState.clip.secondaryActions.isNotEmpty()) {
                    SecondaryActions(
                        clipState.clip.secondaryActions,
                        Modifier.padding(bottom = 8.dp),
                        clipState.theme,
                        actionHandler
                    )
                }

                // The eyebrow needs all three: a non-null settings theme, the eyebrow enabled
                // there, and an eyebrow on the clip.
                val settingsTheme = clipState.settingsTheme
                if (settingsTheme != null && settingsTheme.isEyebrowShown && clipState.clip.eyebrow != null) {
                    Eyebrow(clipState.clip.eyebrow, clipState.theme)
                    // A zero or negative spacing adds no Spacer at all rather than a zero-height
                    // one.
                    if (spacingTheme.eyebrowToTitleSpacing > 0) {
                        Spacer(modifier = Modifier.height(spacingTheme.eyebrowToTitleSpacing.dp))
                    }
                }

                Box(modifier = Modifier.fillMaxWidth().wrapContentHeight(), contentAlignment = Alignment.TopStart) {
                    val textMeasurer = rememberTextMeasurer()
                    val titleTheme = clipsTheme.title
                    val storytellerTextStyle = titleTheme.resolveClipTitleTypography()
                    val density = LocalDensity.current
                    // If the title theme has no font, the clip theme font is used with the same
                    // weight, so the weight setting applies either way.
                    val fontFamily = titleTheme.font?.getFontFamily(
                        storytellerTextStyle.storytellerFontWeight
                    ) ?: clipState.theme.font.getFontFamily(
                        storytellerTextStyle.storytellerFontWeight
                    )

                    val textColor = titleTheme.textColor?.let { Color(it) }
                        ?: Color(clipState.theme.colors.white.primary)

                    // This 4dp gap between the chip and the title text is added only to the
                    // measured width; the estimates already include their own 4dp spacing.
                    val defaultSpacingPx = with(density) { 4.dp.toPx() }
                    val textTop = remember { mutableFloatStateOf(0f) }
                    val firstLineHeight = remember { mutableFloatStateOf(0f) }
                    val chipWidth = remember { mutableFloatStateOf(0f) }
                    val chipHeight = remember { mutableFloatStateOf(0f) }
                    val context = LocalContext.current
                    // Estimated chip width until the chip itself has been measured
                    val liveChipFirstLineWidthPx = if (liveChipVisibility) {
                        liveChipIndent(context, textMeasurer, clipState.theme, clipState.clip.customLiveChipText)
                    } else if (clipState.clip.isAd) {
                        adChipIndent(context, textMeasurer)
                    } else {
                        0f
                    }
                    // The measured chip width wins as soon as it is positive. For example, a 120px
                    // chip at density 3 gives 120 + 12 = 132px, which at font scale 1 becomes a
                    // 44sp indent.
                    val titleFirstLineWidthPx = if (chipWidth.floatValue > 0) {
                        chipWidth.floatValue + defaultSpacingPx
                    } else {
                        liveChipFirstLineWidthPx
                    }
                    // TextIndent takes sp, so the pixel width is converted with the current
                    // density and font scale.
                    val firstLineIndent = with(density) { titleFirstLineWidthPx.toSp() }
                    // Centers the chip vertically on the first title line
                    val badgeOffsetY = with(density) {
                        (textTop.floatValue + ((firstLineHeight.floatValue - chipHeight.floatValue) / 2f)).coerceAtLeast(0f)
                            .toDp()
                    }

                    // With an empty title no Text is composed, textTop and firstLineHeight stay 0,
                    // and the centring formula turns negative, so coerceAtLeast pins the chip to
                    // the top.
                    if (clipState.clip.title.isNotEmpty()) {
                        val interactionSource = remember { MutableInteractionSource() }
                        // The click has no indication, so tapping the title shows no ripple; the
                        // restLine indent of 0 means only the first line moves aside for the chip.
                        Text(
                            text = clipState.clip.title,
                            style = TextStyle(
                                lineHeight = storytellerTextStyle.lineHeight?.sp ?: TextUnit.Unspecified,
                                textIndent = TextIndent(firstLine = firstLineIndent, restLine = 0.sp)
                            ),
                            modifier = Modifier.fillMaxWidth().clickable(
                                interactionSource = interactionSource, indication = null,
                                onClick = remember(isTextOverflowing, isCategoriesOverflowing, isExpanded, maxLines) {
                                    ExpandTextAction(isTextOverflowing, isCategoriesOverflowing, isExpanded, maxLines)
                                }
                            ),
                            color = textColor,
                            fontSize = storytellerTextStyle.textSize.sp,
                            fontWeight = storytellerTextStyle.fontWeight,
                            fontFamily = fontFamily,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = maxLines.intValue,
                            onTextLayout = remember(isTextOverflowing, textTop, firstLineHeight) {
                                TextOverflowMeasureCallback(isTextOverflowing, textTop, firstLineHeight)
                            }
                        )
                    }

                    // The chip Box is composed after the Text, so it is drawn over the indented
                    // start of the title's first line.
                    if (liveChipVisibility || clipState.clip.isAd) {
                        Box(
                            modifier = Modifier
                                .offset(y = badgeOffsetY)
                                .align(Alignment.TopStart)
                                .onGloballyPositioned(
                                    remember(chipWidth, chipHeight) {
                                        SizeMeasureCallback(chipWidth, chipHeight)
                                    }
                                ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            if (liveChipVisibility) {
                                LiveIndicator(clipState.theme, clipState.clip.customLiveChipText)
                            } else {
                                AdIndicator()
                            }
                        }
                    }
                }

                // Categories are built only for clips that support navigation and are not ads.
                if (clipState.clip.supportsNavigation && !clipState.clip.isAd) {
                    // Destinations are ordered by a comparator keyed on this clip's key, then
                    // reduced to name, external id and navigability for the description text.
                    val list = clipState.clip.categoryDestinations.sortedWith(CategoryMatchComparator(clipKey))
                        .map { category ->
                            StringChoice(
                                category.name,
                                category.externalId,
                                category.isNavigable
                            )
                        }
                    // A Spacer appears only for a positive spacing when the layout is compact,
                    // titled and has categories; a null, zero or negative value adds nothing.
                    spacingTheme.titleToCategoriesSpacing
                        ?.takeIf { it >= 0 && compact && hasTitle && list.isNotEmpty() }
                        ?.takeIf { it > 0 }
                        ?.let { topSpacing -> Spacer(modifier = Modifier.height(topSpacing.dp)) }
                    // The separator falls back to ", " when any link in the settings chain is
                    // null.
                    ClipDescriptionText(
                        clipState.theme,
                        clipsTheme.categoryNavigation,
                        list,
                        isExpanded.value,
                        settingsTheme?.behavior?.player?.clips?.categoryNavigation?.delimiter ?: ", ",
                        remember(isExpanded, isCategoriesOverflowing) { BooleanStatePairSetter(isExpanded, isCategoriesOverflowing) },
                        remember(isExpanded, maxLines, onCategoryClick) {
                            CategoryChoiceClickHandler(onCategoryClick, isExpanded, maxLines)
                        }
                    )
                }

                // The "less" link exists only while expanded, and its top spacing additionally
                // requires navigable.
                if (isExpanded.value) {
                    spacingTheme.categoriesToMoreSpacing
                        ?.takeIf { it >= 0 && compact && navigable }
                        ?.takeIf { it > 0 }
                        ?.let { bottomSpacing -> Spacer(modifier = Modifier.height(bottomSpacing.dp)) }
                    Text(
                        text = stringResource(R.string.storyteller_less),
                        modifier = Modifier.clickable(
                            onClick = remember(isExpanded, maxLines) {
                                // The click handler receives isExpanded and maxLines, the same
                                // holders the title and description use.
                                CollapseTextAction(isExpanded, maxLines)
                            }
                        ),
                        color = Color(clipState.theme.colors.white.tertiary),
                        fontFamily = clipState.theme.font.getFontFamily(
                            ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.BLACK
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns the estimated live chip width plus a 4dp gap, in pixels, for the first pass before
     * the chip is measured; it is composable only because it reads a string resource.
     */
    @Composable
    private fun liveChipIndent(
        context: Context,
        textMeasurer: TextMeasurer,
        theme: UiTheme.Theme,
        customLiveChipText: String?,
    ): Float {
        val liveChip = theme.player.liveChip
        val image = liveChip.image
        val chipWidth = if (image != null) {
            // With an image chip, the height is fixed at 16dp and the width follows the drawable's
            // aspect ratio.
            val imageHeight = dpToPx(context, 16f).toFloat()
            when (image) {
                is ThemeBuilder.StorytellerResource.StorytellerDrawable.DrawableResource -> {
                    val drawable = AppCompatResources.getDrawable(context, image.drawable)
                    val intrinsicWidth = drawable?.intrinsicWidth?.takeIf { it > 0 }?.toFloat()
                    val intrinsicHeight = drawable?.intrinsicHeight?.takeIf { it > 0 }?.toFloat()
                    if (intrinsicWidth != null && intrinsicHeight != null) {
                        // For example, a drawable with an intrinsic size of 64x32 gives a width of
                        // twice imageHeight.
                        intrinsicWidth / intrinsicHeight * imageHeight
                    } else {
                        // If the drawable is missing or reports a non-positive size, the image is
                        // treated as square.
                        imageHeight
                    }
                }
                is ThemeBuilder.StorytellerResource.StorytellerDrawable.DrawableFile -> imageHeight
            }
        } else {
            val liveText = stringResource(R.string.storyteller_indicator_live)
            // Blank custom text falls back to the localized live label, so the estimate measures
            // the same text the chip is expected to show.
            val chipText = customLiveChipText?.takeIf { !it.isBlank() } ?: liveText
            // The text is measured at 11sp Medium SansSerif, plus 11dp of padding.
            val textWidth = textMeasurer.measure(
                AnnotatedString(chipText),
                style = TextStyle(
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif
                )
            ).size.width.toFloat()
            val horizontalPadding = dpToPx(context, 11f)
            // A border adds 2dp, truncated to whole pixels; at density 2.625 that is 5.25, which
            // becomes 5.
            val borderWidth = if (liveChip.borderColor != null) {
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2f,
                    context.resources.displayMetrics
                ).toInt().toFloat()
            } else {
                0f
            }
            textWidth + horizontalPadding + borderWidth
        }

        val spacing = dpToPx(context, 4f)
        return chipWidth + spacing
    }

    /**
     * Returns the estimated ad chip width plus a 4dp gap, in pixels, used until the real chip has
     * been measured.
     */
    @Composable
    private fun adChipIndent(
        context: Context,
        textMeasurer: TextMeasurer,
    ): Float {
        val adText = stringResource(R.string.storyteller_ad)
        val textWidth = textMeasurer.measure(
            AnnotatedString(adText),
            style = TextStyle(
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif
            )
        ).size.width.toFloat()
        val horizontalPadding = dpToPx(context, 11f)
        val fallbackSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            32f,
            context.resources.displayMetrics
        ).toInt().toFloat()

        // The label is at least 32dp wide. For example, at density 3 a 30px text plus 33px of
        // padding gives 63, so the 96px minimum wins, and the 12px gap makes the result 108.
        val labelWidth = maxOf(textWidth + horizontalPadding, fallbackSize)
        // Unlike the border width, this gap is kept as an Int and widened to Float by the addition
        // on return.
        val spacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            4f,
            context.resources.displayMetrics
        ).toInt()
        return labelWidth + spacing
    }
}
