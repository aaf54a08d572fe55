/*
 * Renders a clip's like button: an icon, an optional circular background, an optional like count,
 * and a one-shot Lottie animation when the like state flips. A tap runs the toggle lambda. It
 * starts the animation for the opposite state and marks the tap, so that the caller's later change
 * to liked is not animated a second time. A change to liked with no pending tap is animated by the
 * effect that tracks the last clip and liked value. The animation state selects which preloaded
 * composition plays, and effects clear that state when playback ends, fails or has no composition
 * to play.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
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
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerLottie.AnimationResource
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.formatCount
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.util.ActionRegistry
import com.torsano.ui.util.FocusableClickable
import com.torsano.ui.util.LocalActionRegistry
import com.torsano.ui.util.TvScaleEasing
import com.torsano.ui.util.isTelevision

@Composable
internal fun ClipLikeAction(
    clipId: String,
    liked: Boolean,
    likedCount: Int,
    theme: UiTheme.Theme,
    modifier: Modifier = Modifier,
    isLikeVisible: Boolean? = null,
    isLikeBusy: Boolean = true,
    onClickAction: () -> Unit,
) {
    val context = LocalContext.current
    val actionRegistry: ActionRegistry = LocalActionRegistry.current
    val focused = remember { mutableStateOf(false) }
    // These hold the values seen by the previous run of the liked effect, so it can tell a flip of
    // liked on the same clip from a switch to another clip.
    val trackedClipId = remember { mutableStateOf(clipId) }
    val trackedLiked = remember { mutableStateOf(liked) }
    val lastHandledTimestamp = remember(clipId) { mutableStateOf(0L) }
    // A null state means no animation is running and the static icon is drawn. Keying on clipId
    // drops any running animation when the clip changes.
    val animationState = remember(clipId) { mutableStateOf<LikeAnimationState?>(null) }
    // Set to the tap time by the toggle action and cleared by the liked effect, so the next liked
    // flip after a tap is not animated again.
    val ignoreNextResultKey = remember(clipId) { mutableStateOf<Long?>(null) }
    // Taps are ignored while an animation plays, unless the focus state is known
    val currentIsLikeVisible = isLikeVisible != null || animationState.value == null
    val currentLikeVisible = rememberUpdatedState(currentIsLikeVisible)
    val currentAction = rememberUpdatedState(onClickAction)

    val icon = if (liked) {
        theme.player.icons.like.liked
    } else {
        theme.player.icons.like.initial
    }

    val showButtonBackgrounds = theme.player.clips.showButtonBackgrounds
    val iconSize = theme.player.clips.actionIconSize ?: DEFAULT_ICON_SIZE
    val currentAnimation = animationState.value

    val likedLottieResId = when (val lottie = theme.player.icons.like.animation.liked) {
        is AnimationResource -> lottie.rawRes
        null -> null
    }
    val unlikedLottieResId = when (val lottie = theme.player.icons.like.animation.unliked) {
        is AnimationResource -> lottie.rawRes
        null -> null
    }

    // The lambda is rebuilt whenever liked or the theme changes. This lets it pick the animation
    // for the state the tap moves to: if liked is true it plays the unliked animation, and if
    // liked is false it plays the liked one.
    val toggleLike = remember(
        liked,
        likedLottieResId,
        unlikedLottieResId,
        isLikeVisible,
        animationState,
        ignoreNextResultKey,
        theme,
        lastHandledTimestamp,
    ) {
        {
            val now = System.currentTimeMillis()
            val lottie = if (liked) {
                theme.player.icons.like.animation.unliked
            } else {
                theme.player.icons.like.animation.liked
            }
            ignoreNextResultKey.value = now
            lastHandledTimestamp.value = now
            animationState.value = likeAnimationOf(lottie, now)
        }
    }
    val onClick = rememberUpdatedState(toggleLike)
    // The handler is created only once. It reads visibility, the toggle and the caller's action
    // through updated-state holders, so a click always uses the latest values without making a new
    // handler.
    val clickHandler = remember {
        FocusableClickable(
            {
                // The toggle starts its animation before the caller's action runs.
                if (currentLikeVisible.value) {
                    onClick.value()
                    currentAction.value()
                }
            },
            focused.value,
        )
    }

    val likedCompositionResult = likedLottieResId?.let {
        rememberLottieComposition(LottieCompositionSpec.RawRes(it))
    }
    val unlikedCompositionResult = unlikedLottieResId?.let {
        rememberLottieComposition(LottieCompositionSpec.RawRes(it))
    }

    // The composition is matched by resource id, and the liked id is checked first, so the liked
    // result wins when both ids are equal. With no animation this always yields null: either no id
    // is set, so its result is null, or no id equals the null rawRes.
    val compositionResult = when (currentAnimation?.rawRes) {
        likedLottieResId -> likedCompositionResult
        unlikedLottieResId -> unlikedCompositionResult
        else -> null
    }
    val composition = compositionResult?.value

    // Each new animation restarts the Lottie state
    val lottieState = key(currentAnimation?.key) {
        animateLottieCompositionAsState(
            composition,
            isPlaying = currentAnimation != null && composition != null,
            iterations = 1,
        )
    }
    val progress = lottieState.progress
    // Only used as the circle background. When isLikeVisible is true, the fill is white and the
    // tint below turns the icon black.
    val initialLikeTint by remember(isLikeVisible) {
        mutableStateOf(
            if (isLikeVisible == true) Color.White else TINT_DEFAULT,
        )
    }

    val likeAnimationTheme = theme.player.icons.like.animation
    // For example, suppose liked goes from false to true on the same clip with no tap pending. The
    // liked animation then starts, keyed by the current time.
    LaunchedEffect(clipId, liked, isLikeVisible, likeAnimationTheme) {
        val isSameClip = trackedClipId.value == clipId
        val likedChanged = trackedLiked.value != liked
        trackedClipId.value = clipId
        trackedLiked.value = liked
        // A new clip, or a rerun with an unchanged liked value, only updates the tracked values
        // and plays nothing.
        if (!isSameClip || !likedChanged) return@LaunchedEffect
        // A change that follows a tap here was already animated by the toggle action
        if (ignoreNextResultKey.value != null) {
            ignoreNextResultKey.value = null
            return@LaunchedEffect
        }
        val now = System.currentTimeMillis()
        lastHandledTimestamp.value = now
        // Unlike the toggle, this plays the animation for the new value of liked.
        val lottie = if (liked) likeAnimationTheme.liked else likeAnimationTheme.unliked
        animationState.value = likeAnimationOf(lottie, now)
    }

    // An animation whose resource matches neither themed id has no composition to play. It is
    // cleared here so the static icon returns.
    LaunchedEffect(currentAnimation?.key, compositionResult) {
        if (currentAnimation != null && compositionResult == null) {
            animationState.value = null
        }
    }

    // Clearing the state ends the animation after one full pass (progress of 1) or when loading
    // the composition failed. The key-restarted Lottie state then begins again from zero on the
    // next animation.
    LaunchedEffect(currentAnimation?.key, compositionResult?.isFailure, composition, progress) {
        if (currentAnimation == null) return@LaunchedEffect
        if (compositionResult?.isFailure == true || (composition != null && progress >= 1f)) {
            animationState.value = null
        }
    }

    // Registers the handler with the shared action registry and removes it when this button
    // leaves composition.
    DisposableEffect(clickHandler) {
        actionRegistry.register(clickHandler)
        onDispose {
            actionRegistry.clear(clickHandler)
        }
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (isTelevision(context)) {
                    // TV and other devices get different click modifiers. Only the non-TV modifier
                    // receives the visibility flag and the focus state.
                    com.torsano.cliprefactoring.presentation.clip.components.ClickableModifierProvider(clickHandler)()
                } else {
                    com.torsano.cliprefactoring.presentation.clip.components.ClickableBorderModifierFactory(clickHandler, currentIsLikeVisible, focused).invoke()
                },
            ),
    ) {
        val isFocusedOnTv = isLikeVisible == true
        // Focused surfaces are scaled up on TV only
        val scaleModifier = if (isTelevision(LocalContext.current)) {
            // A focused button grows to 1.1 over 300 ms and shrinks back to 1.0 over 500 ms.
            val targetScale = remember(isFocusedOnTv) {
                mutableFloatStateOf(if (isFocusedOnTv) 1.1f else 1.0f)
            }
            val surfaceScale = animateFloatAsState(
                targetValue = targetScale.floatValue,
                animationSpec = tween(
                    durationMillis = if (isFocusedOnTv) 300 else 500,
                    easing = TvScaleEasing
                ), label = "tv-surface-scale"
            )
            // Scaling happens at draw time only, so the layout size and the neighbouring items do
            // not move.
            Modifier.drawWithContent {
                scale(surfaceScale.value) {
                    this@drawWithContent.drawContent()
                }
            }
        } else {
            Modifier
        }
        val sizeModifier = scaleModifier.size(iconSize.dp)
        val iconModifier = sizeModifier.graphicsLayer { ScaleGraphicsLayer(showButtonBackgrounds) }
        // The tint is applied only when backgrounds are shown, so the icon contrasts with the
        // white or default circle behind it.
        val colorFilter = if (showButtonBackgrounds) {
            ColorFilter.tint(
                color = if (isLikeVisible == true) Color.Black else Color.White
            )
        } else {
            null
        }
        val iconContent: @Composable () -> Unit = {
            LikeActionContent(
                currentAnimationState = currentAnimation,
                composition = composition,
                progress = progress,
                modifier = iconModifier,
                icon = icon,
                sizeModifier = sizeModifier,
                colorFilter = colorFilter,
            )
        }

        if (showButtonBackgrounds) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .background(initialLikeTint)
            ) {
                iconContent()
            }
        } else {
            iconContent()
        }
        // A negative count hides the text and its semantics.
        if (isLikeBusy && likedCount >= 0) {
            val semantics = Modifier.semantics {
                LikeCountSemantics(
                    context = context,
                    likeCount = likedCount
                )
            }
            // The count is shaped by formatCount before display, while the semantics receive the
            // raw number.
            val formatCount = formatCount(likedCount)
            val fontFamily = theme.font.getFontFamily(
                ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.BOLD
            )
            Text(text = formatCount, modifier = semantics, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily)
        }
    }
}

/**
 * Maps a themed Lottie resource to an animation state, or null when none is configured. The key is
 * the timestamp, so two animations of the same resource still differ and each one restarts
 * playback.
 */
internal fun likeAnimationOf(
    lottie: ThemeBuilder.StorytellerResource.StorytellerLottie?,
    key: Long,
): LikeAnimationState? =
    when (lottie) {
        is AnimationResource -> LikeAnimationState(lottie.rawRes, key)
        null -> null
    }
