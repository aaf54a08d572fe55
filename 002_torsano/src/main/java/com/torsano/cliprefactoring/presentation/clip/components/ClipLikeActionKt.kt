/*
 * Renders a clip's like button as a static liked or unliked icon, swapped for a one-shot Lottie
 * animation while a playback is active. A playback starts from this button's own toggle or from a
 * liked change that arrives from outside, and it is stored as a ClipLikeAnimationPlayback with a
 * fresh id. Three effects clear that playback when its composition is missing, fails to load, or
 * reaches full progress, which brings the static icon back. Taps, D-pad center presses and the
 * focus navigator all go through one shared PressableClick, which calls the toggle and then the
 * caller's click action.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.torsano.R
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.debounceClickable
import com.torsano.ui.common.formatCount
import com.torsano.ui.common.onVisibilityChanged
import com.torsano.ui.compose.asPainter
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.util.LocalFocusNavigator
import com.torsano.ui.util.PressableClick
import com.torsano.ui.util.pulsing
import com.torsano.ui.util.tvKeyInput
import com.torsano.ui.util.tvOrMobileModifier

/**
 * Converts a UI-facing Lottie animation configuration into the internal playback state
 * used while rendering a clip.
 *
 * [playbackId] uniquely identifies the current animation playback so interruptions are correctly
 * detected.
 */
private fun ThemeBuilder.StorytellerResource.StorytellerLottie?.toLottieState(
    playbackId: Long,
): ClipLikeAnimationPlayback? =
    when (this) {
        is ThemeBuilder.StorytellerResource.StorytellerLottie.AnimationResource ->
            ClipLikeAnimationPlayback(
                rawRes,
                playbackId,
            )
        // A theme without an animation for this state yields no playback, so the static icon is
        // shown instead.
        null -> null
    }

/**
 * Like action for a clip.
 *
 * Shows the formatted like count below the icon when [showCount] is set and the count is not negative.
 * Animations are only supported when the theme's like animation is a
 * ThemeBuilder.StorytellerResource.StorytellerLottie.AnimationResource.
 */

@Composable
internal fun ClipLikeAction(
    clipId: String,
    liked: Boolean,
    likeCount: Int,
    theme: UiTheme.Theme,
    modifier: Modifier = Modifier,
    pendingLiked: Boolean? = null,
    showCount: Boolean = true,
    onClickAction: () -> Unit,
) {
    val context = LocalContext.current
    // The navigator may be absent; every use goes through a safe call, so registration is then
    // skipped.
    val focusNavigator = LocalFocusNavigator.current

    // Starts false and is set by the visibility callback; PressableClick reads it only once, when
    // it is created.
    val buttonEnabled = remember { mutableStateOf(false) }
    // Not keyed on clipId, so these survive a clip change and let the effect tell a new clip from
    // a liked flip on the same clip.
    var lastClipId by remember { mutableStateOf(clipId) }
    var lastLiked by remember { mutableStateOf(liked) }

    // Monotonically increasing id of the started playbacks, so every new playback is told apart.
    var animationId by remember(clipId) { mutableStateOf(0L) }
    // Keyed on clipId: moving to another clip drops any running playback and resets the id counter
    // and optimisticLiked.
    var currentAnimationState by remember(clipId) { mutableStateOf<ClipLikeAnimationPlayback?>(null) }
    // Liked state expected after this button's own toggle.
    var optimisticLiked by remember(clipId) { mutableStateOf<Boolean?>(null) }

    // Clicks are blocked only while a playback runs with no like pending; while a like is pending
    // clicks pass through, but onToggle then starts nothing.
    val animationIsEnabled = pendingLiked != null || currentAnimationState == null
    // Wrapped in updated state because the remembered PressableClick lambda would otherwise keep
    // the values from the first composition.
    val isClickEnabled by rememberUpdatedState(animationIsEnabled)
    val currentOnClick by rememberUpdatedState(onClickAction)

    // Follows the confirmed liked value, not optimisticLiked, so the static icon flips only once
    // the caller updates liked.
    val iconRes = if (liked) theme.player.icons.like.liked else theme.player.icons.like.initial
    val clipBackground = theme.player.clips.showButtonBackgrounds
    val baseIconSize = theme.player.clips.actionIconSize ?: ClipDefaults.iconSize

    val playingAnimation = currentAnimationState

    // The raw resource ids are pulled out so both compositions can be loaded up front and matched
    // against the playing resource.
    val likedRawRes =
        when (val animation = theme.player.icons.like.animation.liked) {
            is ThemeBuilder.StorytellerResource.StorytellerLottie.AnimationResource -> animation.rawRes
            null -> null
        }
    val unlikedRawRes =
        when (val animation = theme.player.icons.like.animation.unliked) {
            is ThemeBuilder.StorytellerResource.StorytellerLottie.AnimationResource -> animation.rawRes
            null -> null
        }

    // Starts the like / unlike animation, unless one is already running or the like is pending.
    val onToggle: () -> Unit = {
        val nextLiked = !liked
        val targetRes = if (liked) unlikedRawRes else likedRawRes
        if (pendingLiked == null && currentAnimationState == null && targetRes != null) {
            // Recording the expected result stops the liked effect from treating the coming change
            // as external. Example: liked=false, tap sets optimisticLiked=true; the caller then
            // passes liked=true, which matches, so no second animation plays.
            optimisticLiked = nextLiked
            currentAnimationState = if (!liked) {
                val animation = theme.player.icons.like.animation.liked
                // Incremented before use, so the first playback on a clip gets id 1.
                animationId++
                animation.toLottieState(animationId)
            } else {
                val animation = theme.player.icons.like.animation.unliked
                animationId++
                animation.toLottieState(animationId)
            }
        }
    }
    val currentOnToggle by rememberUpdatedState(onToggle)

    // Click target shared with the focus navigator; only acts while clicks are enabled.
    val debounceClickableClick = remember {
        // Remembered without keys, so one instance lives for the whole composable and the
        // DisposableEffect registers it only once.
        PressableClick(
            onClick = {
                if (isClickEnabled) {
                    // The toggle runs before the caller's action; both read the same liked value,
                    // so the animation targets the opposite of the current state.
                    currentOnToggle()
                    currentOnClick()
                }
            },
            enabled = buttonEnabled.value,
        )
    }

    // Each animation resource gets its own composition, loaded whether or not it is playing.
    val likedComposition = likedRawRes?.let { rawRes ->
        rememberLottieComposition(LottieCompositionSpec.RawRes(rawRes))
    }
    // A null composition result here means the theme has no unlike animation.
    val unlikedComposition = unlikedRawRes?.let { rawRes ->
        rememberLottieComposition(LottieCompositionSpec.RawRes(rawRes))
    }

    // Only the composition that matches the playing animation is used.
    val currentAnimationRes = playingAnimation?.rawRes
    // With no playback, currentAnimationRes is null, so likedValid is true only when the theme
    // also has no liked animation; activeResult is then null either way.
    val likedValid = currentAnimationRes == likedRawRes
    val unlikedValid = currentAnimationRes == unlikedRawRes
    val activeResult = when {
        likedValid -> likedComposition
        unlikedValid -> unlikedComposition
        else -> null
    }
    // Stays null while the composition is still loading, which keeps the static icon on screen.
    val activeComposition = activeResult?.value

    // Keyed on the playback id so every playback starts from the beginning.
    val animationState = key(playingAnimation?.playbackId) {
        // A single iteration makes progress run once from 0 to 1, which the end-of-playback effect
        // relies on.
        animateLottieCompositionAsState(
            composition = activeComposition,
            isPlaying = playingAnimation != null && activeComposition != null,
            iterations = 1,
        )
    }
    // Read here so it can serve as a key that restarts the end-of-playback effect on every
    // progress change.
    val animationProgress = animationState.progress

    // The background turns white while a like is pending, and the icon filter switches to black so
    // it stays visible.
    val tint = remember(pendingLiked) {
        mutableStateOf(
            if (pendingLiked == true) {
                Color.White
            } else {
                Color(ClipDefaults.clipBackgroundColor.toULong())
            },
        )
    }

    // Re-runs on every change of clip, liked, pending state or the theme's animations.
    LaunchedEffect(clipId, liked, pendingLiked, theme.player.icons.like.animation) {
        val sameClip = lastClipId == clipId
        // External means the same clip, a changed liked value and no matching own toggle. Example:
        // liked goes from true to false elsewhere with optimisticLiked null, so the unlike
        // animation plays.
        val likedChangedExternally = sameClip && lastLiked != liked && optimisticLiked != liked
        // Stored only after the comparison above, so the next run compares against this value.
        lastClipId = clipId
        lastLiked = liked
        // Once the caller confirms the toggled value, the expectation is cleared so later outside
        // changes count as external again.
        if (optimisticLiked == liked) {
            optimisticLiked = null
        }
        // A like change that did not come from this button's own toggle still plays its animation.
        if (likedChangedExternally && pendingLiked == null && currentAnimationState == null) {
            // The animation follows the new liked value, because the change has already happened.
            val animation = if (liked) {
                theme.player.icons.like.animation.liked
            } else {
                theme.player.icons.like.animation.unliked
            }
            animationId++
            currentAnimationState = animation.toLottieState(animationId)
        }
    }

    LaunchedEffect(playingAnimation?.playbackId, activeResult) {
        // Nothing can be played without a composition for the requested animation.
        if (playingAnimation != null && activeResult == null) {
            // Happens when the playing resource matches neither current resource, for example
            // after the theme's animations change mid-playback.
            currentAnimationState = null
        }
    }

    // Keyed on progress, so this check runs again as each frame advances.
    LaunchedEffect(playingAnimation?.playbackId, activeResult?.isFailure, activeComposition, animationProgress) {
        if (playingAnimation == null) return@LaunchedEffect
        // The playback ends once it fails to load or reaches its last frame.
        if (activeResult?.isFailure == true || (activeComposition != null && animationProgress >= 1f)) {
            currentAnimationState = null
        }
    }

    // Register the click target with the focus navigator while in composition.
    DisposableEffect(debounceClickableClick) {
        // Lets the focus navigator drive the same click target; it is removed again when the
        // button leaves composition.
        focusNavigator?.addItem(debounceClickableClick)
        onDispose { focusNavigator?.removeItem(debounceClickableClick) }
    }

    // The D-pad center key uses the same click path as a tap and returns true to consume the key.
    val dpadModifier: () -> Modifier = {
        Modifier.tvKeyInput(
            onSelect = {
                debounceClickableClick.onClick()
                true
            },
        )
    }
    val animateToggle: () -> Modifier = {
        Modifier
            .onVisibilityChanged { visible ->
                buttonEnabled.value = visible
                // Visibility keeps the click target enabled only while the button is visible.
                debounceClickableClick.enabled = visible
            }
            .border(2.dp, if (debounceClickableClick.pressed.value) Color.White else Color.Transparent)
            .debounceClickable(
                enabled = animationIsEnabled,
                debounceInterval = 300L,
                role = Role.Image,
                onClick = { debounceClickableClick.onClick() },
            )
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .tvOrMobileModifier(context, dpadModifier, animateToggle),
        verticalArrangement = Arrangement.spacedBy(Dp(4f)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val iconModifier = Modifier
            .pulsing(pendingLiked == true)
            .size(baseIconSize.dp)
        // Without a background circle the animation is drawn 1.26 times larger, and clip=false
        // lets it spill past the icon bounds.
        val applyBubble = iconModifier.graphicsLayer {
            val targetScale = if (clipBackground) 1f else 1.26f
            scaleX = targetScale
            scaleY = targetScale
            clip = false
        }
        // The tint is applied only to the static icon inside the background circle; otherwise the
        // icon keeps its own colors.
        val iconFilter = if (clipBackground) {
            ColorFilter.tint(if (pendingLiked == true) Color.Black else Color.White)
        } else {
            null
        }

        // The animation is shown only when both a playback and its loaded composition exist;
        // otherwise the static icon is shown.
        val iconContent: @Composable () -> Unit = {
            // Both the animation and the static icon carry the like button's label.
            val likeBtn = stringResource(R.string.storyteller_accessibility_likeBtn)
            if (playingAnimation != null && activeComposition != null) {
                LottieAnimation(
                    composition = activeComposition,
                    progress = { animationProgress },
                    modifier = applyBubble.semantics { contentDescription = likeBtn },
                )
            } else {
                Image(
                    painter = iconRes.asPainter(),
                    contentDescription = likeBtn,
                    modifier = iconModifier,
                    colorFilter = iconFilter,
                )
            }
        }

        // The background is a square of the full width, clipped to a circle, with the icon
        // centered in it.
        if (clipBackground) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .background(tint.value),
                contentAlignment = Alignment.Center,
            ) {
                iconContent()
            }
        } else {
            iconContent()
        }

        // A negative count hides the text, even when showCount is set.
        if (showCount && likeCount >= 0) {
            // Screen readers get a pluralized phrase with the exact count instead of the shortened
            // formatted text.
            val semantics: SemanticsPropertyReceiver.() -> Unit = {
                contentDescription = context.resources.getQuantityString(R.plurals.storyteller_like_count, likeCount, likeCount)
            }
            Text(
                text = formatCount(likeCount),
                modifier = Modifier.semantics(properties = semantics),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = theme.font.getFontFamily(ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.BOLD),
            )
        }
    }
}
