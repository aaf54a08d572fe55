/*
 * Renders one card from a collection as a Compose layout. CardContent takes the first card, works
 * out whether an audio toggle appears and which mute state applies, then fills four slot lambdas:
 * media, audio toggle, headings and button. CardLayout arranges those slots either with the text
 * laid over the media or stacked below it. CardLayout owns the card's scale Animatable and bounce
 * trigger, which both the tap modifier and the overlay button use, and CardBounceResumeEffect
 * resets that scale on lifecycle resume. Helpers pick and draw the audio icon from theme
 * drawables, and the previews build themed sample cards.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import coil.compose.AsyncImage
import com.torsano.R
import com.torsano.Storyteller
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.card.CardBackgroundType
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerDrawable
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder
import com.torsano.ui.common.BounceTrigger
import com.torsano.ui.common.bounceClick
import com.torsano.ui.common.thenIf
import com.torsano.ui.compose.components.cards.cardcontent.CardMediaContent
import com.torsano.ui.compose.components.cards.cardcontent.CardText
import com.torsano.ui.compose.components.cards.exoplayerfactory.CardExoPlayerFactory
import com.torsano.ui.compose.components.cards.exoplayerfactory.CardExoPlayerFactoryFake
import com.torsano.ui.compose.components.cards.previews.CardModelPreviewProvider
import com.torsano.ui.util.LoaderIndicator
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.launch

/**
 * Vertical gradient that runs from fully transparent at the top to 0.65 alpha black at the bottom
 * of the text column in overlay mode, so headings sit on a darker band over the media.
 */
private val gradientColors = persistentListOf(
    Color.Black.copy(alpha = 0f),
    Color.Black.copy(alpha = 0.5f),
    Color.Black.copy(alpha = 0.65f)
)

/**
 * Built-in sound icon resources. An icon found in this set counts as default, and any other icon
 * makes the caller pass enlargeDefaultIcon = true when computing the toggle padding.
 */
private val audioIconDrawables = setOf(
    R.drawable.storyteller_ic_sound_off,
    R.drawable.storyteller_ic_sound_on,
    R.drawable.storyteller_ic_sound_unavailable
)

/**
 * The button and its icon share the same size, so the icon fills the whole touch target.
 */
internal val CardAudioToggleButtonSize = 48.dp
internal val CardAudioToggleIconSize = 48.dp

/**
 * Only the first card of the collection is rendered and any others are ignored. Nothing is emitted
 * when the list is empty or when the first card's background url is null or empty.
 */
@Composable
internal fun CardContent(
    cardCollectionUiModel: CardCollectionUiModel,
    exoPlayerFactory: CardExoPlayerFactory,
    theme: UiTheme.Theme,
    highlighted: Boolean,
    selectedCardId: String?,
    cardsAudioBehavior: CardAudioBehavior,
    cardsAudioState: CardAudioState,
    audioToggleEnabled: Boolean,
    isInteractionDisabled: Boolean = false,
    modifier: Modifier = Modifier,
    onCardClick: (CardUiModel) -> Unit = {},
    onAudioToggleClick: (CardUiModel) -> Unit = {},
    onMediaTap: (String) -> Unit = {},
    onCardDispose: (String) -> Unit = {},
    onDistanceChanged: (cardId: String, distanceFromCenter: Float) -> Unit = { _, _ -> },
    onPlaybackChanged: (CardUiModel) -> Unit = {},
    analyticsCallbacks: CardVideoAnalyticsCallbacks = CardVideoAnalyticsCallbacks(),
) {
    // Nothing to show without cards
    if (cardCollectionUiModel.cards.isEmpty()) return

    val firstCard = cardCollectionUiModel.cards.first()
    // The toggle decision uses only the first card's background type and audio flag, because that
    // is the only card drawn.
    val shouldShowAudioToggle = shouldShowCardAudioToggle(
        cardsAudioBehavior = cardsAudioBehavior,
        backgroundType = firstCard.background.type,
        hasAudio = firstCard.hasAudio
    )
    // When the toggle is hidden, the card is forced muted whatever cardsAudioState says. For
    // example, with showMuteToggle false on a video card and state UNMUTED, muted is still true.
    val activeAudioState = if (shouldShowAudioToggle) cardsAudioState else CardAudioState.MUTED
    val muted = activeAudioState == CardAudioState.MUTED
    if (firstCard.background.url.isNullOrEmpty()) return

    CardLayout(
        model = firstCard,
        modifier = modifier,
        theme = theme,
        topContent = { topContentModifier ->
            key(firstCard.id, firstCard.assetUrl) {
                // Keyed on both id and assetUrl, so a change to either discards state remembered
                // inside CardMediaContent instead of reusing it for new media. isSelected is false
                // whenever interaction is disabled, and a null selectedCardId never matches.
                CardMediaContent(
                    firstCard,
                    exoPlayerFactory,
                    modifier = topContentModifier.reportCenterDistance(
                        key = firstCard.id,
                        onDispose = onCardDispose,
                        threshold = 10f,
                        onDistanceChanged = onDistanceChanged
                    ),
                    isSelected = firstCard.id == selectedCardId && !isInteractionDisabled,
                    muted = muted,
                    onMediaTap = onMediaTap,
                    onPlaybackChanged = onPlaybackChanged,
                    analyticsCallbacks = analyticsCallbacks
                )
            }
        },
        middleContent = { middleContentModifier ->
            if (shouldShowAudioToggle) {
                // Icon comes from the theme's audio settings. A non-default icon (a custom
                // resource or a file) changes the padding request via enlargeDefaultIcon.
                val audioIcon = getCardAudioToggleIcon(theme.cards.audio, muted)
                CardAudioToggleButton(
                    drawable = audioIcon,
                    muted = muted,
                    enabled = audioToggleEnabled,
                    modifier = middleContentModifier
                        .padding(
                            firstCard.getAudioTogglePadding(
                                theme = theme,
                                enlargeDefaultIcon = !isDefaultCardAudioIcon(audioIcon)
                            )
                        ),
                    onClick = { onAudioToggleClick(firstCard) }
                )
            }
        },
        bottomContent = { bottomContentModifier ->
            Column(
                modifier = bottomContentModifier
                    .padding(firstCard.getHeadingsPadding(firstCard.shouldShowButton))
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(
                    space = firstCard.theme.style.headingSpacing.dp
                ),
                horizontalAlignment = Alignment.Start
            ) {
                // The title needs both the shouldShowTitle flag and a non-null value. The
                // subheading below is gated only on being non-null.
                val title = firstCard.titleWithTextCase
                if (firstCard.shouldShowTitle && title != null) {
                    CardText(
                        text = title,
                        textStyle = firstCard.getTitleTextStyle(theme),
                        textLengthMode = firstCard.textLengthMode,
                        textAlignment = firstCard.composeTextAlignment,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                val subHeading = firstCard.subHeadingWithTextCase
                if (subHeading != null) {
                    CardText(
                        text = subHeading,
                        textStyle = firstCard.getSubHeadingTextStyle(theme),
                        textLengthMode = firstCard.textLengthMode,
                        textAlignment = firstCard.composeTextAlignment,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        },
        overlayContent = { overlayContentModifier, triggerBounce ->
            if (firstCard.shouldShowButton) {
                // The button does not call onCardClick itself. It fires the bounce trigger, which
                // is handed onCardClick and the model by CardLayout.
                OutlinedButton(
                    onClick = { triggerBounce() },
                    modifier = overlayContentModifier
                        .padding(firstCard.getButtonPadding()),
                    shape = RoundedCornerShape(firstCard.getButtonCornerRadius(theme)),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = firstCard.buttonBackgroundColor,
                        contentColor = firstCard.getButtonTextColor(theme)
                    ),
                    border = firstCard.getButtonBorder(theme),
                    contentPadding = PaddingValues(horizontal = 20.dp)
                ) {
                    ButtonLabel(
                        card = firstCard,
                        theme = theme
                    )
                }
            }
        },
        highlighted = highlighted,
        onCardClick = onCardClick
    )
}

/**
 * Lays out the slot lambdas, giving each a Modifier that positions it; overlayContent also
 * receives triggerBounce. textOverContent selects between an overlaid Box and a stacked Column.
 * The scale state, click handling and loader overlay are shared by both branches.
 */
@Composable
private fun CardLayout(
    model: CardUiModel,
    theme: UiTheme.Theme,
    highlighted: Boolean,
    modifier: Modifier = Modifier,
    topContent: @Composable (modifier: Modifier) -> Unit = { _ -> },
    middleContent: @Composable (modifier: Modifier) -> Unit = { _ -> },
    bottomContent: @Composable (modifier: Modifier) -> Unit = { _ -> },
    overlayContent: @Composable (modifier: Modifier, triggerBounce: () -> Unit) -> Unit,
    onCardClick: (CardUiModel) -> Unit = {}
) {
    // State that holds the current scale of the card
    // Used to animate a "bounce" effect when the card is clicked
    val scale = remember(model.id) { Animatable(1f) }

    // Scale is remembered per model.id, so a different card starts from a fresh Animatable at 1f
    // and the resume effect snaps it back to 1f.
    CardBounceResumeEffect(
        model = model,
        scale = scale
    )

    // Horizontal margin from the card theme
    val localDensity = LocalDensity.current
    // The Int/Float toDp overload in Density treats the margin as pixels. For example, 20 at
    // density 2.0 becomes 10dp. Heading spacing, by contrast, is used as dp directly.
    val cardHorizontalMargin = with(localDensity) { model.theme.style.horizontalMargin.toDp() }

    val paddedModifier = modifier
        .padding(horizontal = cardHorizontalMargin)

    // Handle card taps
    val clickable = !highlighted && model.action != null
    val coroutineScope = rememberCoroutineScope()
    // One trigger per card id, shared by the card-level tap and the overlay button so both use the
    // same scale animation.
    val bounceEffectTrigger = remember(model.id) {
        BounceTrigger()
    }
    val triggerBounce: () -> Unit = {
        bounceEffectTrigger.trigger(
            scope = coroutineScope,
            scale = scale,
            onCardClick = onCardClick,
            model = model
        )
    }
    // Padding is applied before the click, so the margin sits outside the tappable area. Reading
    // scale.value here recomposes the layout on every animation frame. The accessibility
    // description falls back to an empty string when there is no title.
    val clickModifier = paddedModifier
        .bounceClick(clickable, model.id) { onCardClick(model) }
        .semantics { contentDescription = model.titleWithTextCase.orEmpty() }
        .scale(scale.value)

    // Rounded corners are applied only when isHorizontalMarginNotZero is true, so cards without a
    // margin keep square corners.
    val pictureShapeModifier = Modifier.thenIf(model.isHorizontalMarginNotZero()) {
        Modifier.clip(RoundedCornerShape(model.getCardCornerRadius(theme)))
    }
    val textContainerBackgroundColor = model.getTextContainerBackgroundColor(theme)
    // In overlay mode the whole Box, text included, is clipped to the rounded shape. In stacked
    // mode only the media and the loader are clipped.
    if (model.textOverContent) {
        Box(
            modifier = clickModifier.then(pictureShapeModifier),
            contentAlignment = Alignment.TopStart,
        ) {
            // Image/video
            topContent(Modifier)

            // Audio toggle
            middleContent(Modifier.align(Alignment.TopEnd))

            // Text
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = gradientColors
                        )
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The button follows the headings in the same column, over the gradient.
                bottomContent(Modifier)
                overlayContent(Modifier, triggerBounce)
            }
            // Drawn last inside the Box, so the loader covers the media, toggle and text.
            if (highlighted) {
                LoaderBox(
                    color = Color(theme.colors.primary),
                    modifier = Modifier.matchParentSize()
                )
            }
        }
    } else {
        // Stacked mode places the media and toggle in a Box, with the text column below it and
        // outside the clip.
        Column(
            modifier = clickModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Image/video
                topContent(pictureShapeModifier)

                // Audio toggle
                middleContent(Modifier.align(Alignment.TopEnd))

                // Here the loader covers only the media area and uses the same clip as the
                // picture.
                if (highlighted) {
                    LoaderBox(
                        color = Color(theme.colors.primary),
                        modifier = pictureShapeModifier.matchParentSize()
                    )
                }
            }

            // The background color is optional. When it is null, the text column is drawn without
            // any background.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .thenIf(textContainerBackgroundColor != null) {
                        // The non-null assertion depends on the condition passed to thenIf having
                        // already checked that the color is not null.
                        Modifier.background(textContainerBackgroundColor!!)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                bottomContent(Modifier)
                overlayContent(Modifier, triggerBounce)
            }
        }
    }
}

/**
 * LifecycleResumeEffect runs its block on every ON_RESUME and again when model.id changes. It
 * snaps the scale to 1f, so a card left shrunk when the screen paused is shown at full size
 * afterwards.
 */
@Composable
private fun CardBounceResumeEffect(
    model: CardUiModel,
    scale: Animatable<Float, AnimationVector1D>
) {
    val coroutineScope = rememberCoroutineScope()
    // Restore the card's scale when the lifecycle resumes
    LifecycleResumeEffect(model.id) {
        coroutineScope.launch { scale.snapTo(1f) }
        // The effect API requires onPauseOrDispose as the final statement. There is nothing to
        // undo here, so it is empty.
        onPauseOrDispose { }
    }
}

/**
 * Translucent overlay filling the given bounds, with a spinner centered and tinted with the color
 * passed in (the theme primary at both call sites).
 */
@Composable
private fun LoaderBox(
    color: Color,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.background(
            Color(0x801A1A1A)
        ),
        contentAlignment = Alignment.TopStart
    ) {
        LoaderIndicator(
            modifier = Modifier.align(Alignment.Center),
            color = color
        )
    }
}

/**
 * All three conditions must hold. hasAudio of null counts as having audio; only an explicit false
 * hides the toggle. For example, showMuteToggle true, VIDEO and hasAudio null give true, while the
 * same card with an IMAGE background gives false.
 */
internal fun shouldShowCardAudioToggle(
    cardsAudioBehavior: CardAudioBehavior,
    backgroundType: CardBackgroundType,
    hasAudio: Boolean?
): Boolean {
    return cardsAudioBehavior.showMuteToggle &&
        backgroundType == CardBackgroundType.VIDEO &&
        hasAudio != false
}

/**
 * A muted state shows the theme's mutedIcon, otherwise unmutedIcon.
 */
private fun getCardAudioToggleIcon(
    audioTheme: UiTheme.Theme.CardsTheme.AudioTheme,
    muted: Boolean
): StorytellerDrawable {
    return if (muted) audioTheme.mutedIcon else audioTheme.unmutedIcon
}

@Composable
private fun CardAudioToggleButton(
    drawable: StorytellerDrawable,
    muted: Boolean,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The description names the action a tap will perform, so a muted card announces the unmute
    // string.
    val description = if (muted) {
        stringResource(R.string.storyteller_accessibility_card_unmute_audio)
    } else {
        stringResource(R.string.storyteller_accessibility_card_mute_audio)
    }

    // The lambda is remembered on enabled and onClick to keep it stable across recompositions. It
    // also checks enabled itself, on top of IconButton's own enabled flag.
    IconButton(
        onClick = remember(enabled, onClick) {
            { if (enabled) onClick() }
        },
        modifier = modifier.size(CardAudioToggleButtonSize),
        enabled = enabled
    ) {
        CardAudioToggleIcon(
            drawable = drawable,
            contentDescription = description,
            modifier = Modifier.size(CardAudioToggleIconSize)
        )
    }
}

/**
 * Only resource drawables can be default. A DrawableFile always counts as custom.
 */
private fun isDefaultCardAudioIcon(
    drawable: StorytellerDrawable
): Boolean {
    return drawable is StorytellerDrawable.DrawableResource &&
        drawable.drawable in audioIconDrawables
}

@Composable
private fun CardAudioToggleIcon(
    drawable: StorytellerDrawable,
    contentDescription: String,
    modifier: Modifier = Modifier,
) {
    // File drawables are loaded from their url through Coil's AsyncImage, and resource drawables
    // through painterResource. Any other StorytellerDrawable subtype draws nothing.
    when (drawable) {
        is StorytellerDrawable.DrawableFile -> {
            AsyncImage(
                model = drawable.url,
                contentDescription = contentDescription,
                modifier = modifier,
                contentScale = ContentScale.Fit
            )
        }
        is StorytellerDrawable.DrawableResource -> {
            Image(
                painter = painterResource(id = drawable.drawable),
                contentDescription = contentDescription,
                modifier = modifier,
                contentScale = ContentScale.Fit
            )
        }
        else -> {}
    }
}

/**
 * Preview uses the app-wide Storyteller theme when one is set and otherwise builds a
 * light-and-dark theme named "default". highlighted is true, so the loader overlay is visible, and
 * the fake player factory supplies media.
 */
@Preview
@Composable
private fun CardContentPreview(
    @PreviewParameter(CardModelPreviewProvider::class)
    model: CardCollectionUiModel
) {
    val context = LocalContext.current
    // The theme is built once per composition via remember and resolved for the current context
    // with the AUTO list style.
    val theme = remember {
        (
            Storyteller.theme // this is potentially the user's theme
                ?: UiThemeBuilder().apply { name = "default" }.build(ThemeType.LIGHT_AND_DARK)
            ).activeTheme(context, StorytellerListViewStyle.AUTO)
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text("Preview collection name: ${model.name}")
        CardContent(
            theme = theme,
            cardCollectionUiModel = model,
            exoPlayerFactory = CardExoPlayerFactoryFake(),
            highlighted = true,
            selectedCardId = "",
            cardsAudioBehavior = CardAudioBehavior(showMuteToggle = true),
            cardsAudioState = CardAudioState.MUTED,
            audioToggleEnabled = true
        )
    }
}

/**
 * Shows the toggle in three setups: overlay with no margin, overlay with a 20 margin and larger
 * paddings, and stacked media with the same theming.
 */
@Preview(showBackground = true)
@Composable
private fun CardAudioToggleLayoutPreview() {
    val context = LocalContext.current
    val theme = remember {
        (
            Storyteller.theme // this is potentially the user's theme
                ?: UiThemeBuilder().apply { name = "default" }.build(ThemeType.LIGHT_AND_DARK)
            ).activeTheme(context, StorytellerListViewStyle.AUTO)
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        CardAudioToggleLayoutPreviewCard(
            text = "Default",
            model = buildAudioToggleCardPreview(
                id = "default-audio-toggle-card",
                textOverContent = true,
                buttonTopPaddingDp = 12,
                horizontalMargin = 0,
                headingMaxLines = null,
            ),
            theme = theme
        )
        CardAudioToggleLayoutPreviewCard(
            text = "Themed overlay",
            model = buildAudioToggleCardPreview(
                id = "themed-overlay-audio-toggle-card",
                textOverContent = true,
                buttonTopPaddingDp = 64,
                horizontalMargin = 20,
                headingMaxLines = 48,
            ),
            theme = theme
        )
        CardAudioToggleLayoutPreviewCard(
            text = "Themed media",
            model = buildAudioToggleCardPreview(
                id = "themed-media-audio-toggle-card",
                textOverContent = false,
                buttonTopPaddingDp = 64,
                horizontalMargin = 20,
                headingMaxLines = 48,
            ),
            theme = theme
        )
    }
}

/**
 * Calls CardLayout directly with empty media, a permanently muted, enabled toggle and the title as
 * plain text, so toggle placement can be checked without a player.
 */
@Composable
private fun CardAudioToggleLayoutPreviewCard(
    text: String,
    model: CardUiModel,
    theme: UiTheme.Theme,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = text)
        CardLayout(
            model = model,
            theme = theme,
            topContent = {},
            middleContent = { middleContentModifier ->
                val audioIcon = getCardAudioToggleIcon(theme.cards.audio, true)
                CardAudioToggleButton(
                    drawable = audioIcon,
                    muted = true,
                    enabled = true,
                    modifier = middleContentModifier
                        .padding(
                            model.getAudioTogglePadding(
                                theme = theme,
                                enlargeDefaultIcon = !isDefaultCardAudioIcon(audioIcon)
                            )
                        )
                )
            },
            bottomContent = { bottomContentModifier ->
                Text(
                    text = model.titleWithTextCase.orEmpty(),
                    modifier = bottomContentModifier
                )
            },
            overlayContent = { _, _ -> },
            highlighted = false
        )
    }
}

/**
 * Starts from the first video preview card and overrides only what the toggle layout depends on.
 * The subheading and button text are cleared so just the title shows, and hasAudio is true so the
 * toggle rules allow it.
 */
private fun buildAudioToggleCardPreview(
    id: String,
    textOverContent: Boolean,
    buttonTopPaddingDp: Int,
    horizontalMargin: Int,
    headingMaxLines: Int?,
): CardUiModel {
    val baseCard = CardModelPreviewProvider.cardUiVideoPreview1
    val baseTheme = baseCard.theme
    val baseTextStyle = baseCard.theme.style

    // The theme is copied with its behavior unchanged and a style whose button top padding,
    // horizontal margin and heading max lines come from the arguments. A null headingMaxLines is
    // passed through as-is.
    return baseCard.copy(
        id = id,
        title = "Catch The Biggest Moments",
        subHeading = null,
        buttonText = null,
        textOverContent = textOverContent,
        hasAudio = true,
        theme = baseTheme.copy(
            behavior = baseTheme.behavior,
            style = baseTextStyle.copy(
                buttonTopPadding = buttonTopPaddingDp,
                horizontalMargin = horizontalMargin,
                headingMaxLines = headingMaxLines,
            )
        )
    )
}
