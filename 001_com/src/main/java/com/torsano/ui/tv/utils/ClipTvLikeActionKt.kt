/*
 * Shows the like button for a clip on TV, with a like count that goes up by one while the clip is
 * liked. Outside inspection mode it builds the clip's dependencies, gets a ViewModel keyed by clip
 * id and collects its liked state. In inspection mode it hands off to a preview that keeps the
 * liked flag in local Compose state. Both paths draw the same ClipLikeActions.ClipLikeAction with
 * a fixed 48 dp width, the holder's like focus requester and a focus flag set by onFocusChanged.
 */
package com.torsano.ui.tv.utils

import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.clip.components.ClipLikeActions
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.tv.ClipTvFocusHolder
import com.torsano.ui.tv.analytics.TvAnalyticsTracker
import com.torsano.ui.di.compose.rememberComponent
import com.torsano.ui.di.compose.tv.TvClipDependencies

@Composable
internal fun ClipTvLikeAction(
    modifier: Modifier,
    clip: ClipModel,
    clipTvFocusHolder: ClipTvFocusHolder,
    clipTvAnalyticsService: TvAnalyticsTracker,
    theme: UiTheme,
) {
    // In inspection mode the passed modifier is not applied; the preview starts from a plain Modifier.
    if (LocalInspectionMode.current) {
        // In previews and layout inspection, the dependency and ViewModel setup below is skipped,
        // so the control renders from the clip model alone.
        ClipTvLikeActionPreview(
            modifier = Modifier,
            model = clip,
            focusHolder = clipTvFocusHolder,
            theme = theme,
        )
        return
    }

    // Dependencies are built from this clip and the analytics tracker, then handed to the
    // ViewModel factory below.
    val clipDependencies = rememberComponent<TvClipDependencies>(
        providerFactory = ClipTvDependencyProvider(
            clipModel = clip,
            analyticsService = clipTvAnalyticsService,
        ),
    )
    // Keying by clip.id gives each clip its own ViewModel in the store, so recomposing with the
    // same clip reuses it and a different clip gets a new one from the factory.
    val viewModel: ClipLikeViewModel =
        viewModel(
            key = clip.id,
            factory = ClipTvViewModelFactory(clipDependencies),
        )
    // Lifecycle-aware collection, so a change to isLiked recomposes the button and its count.
    val likeState = viewModel.likedState.collectAsStateWithLifecycle()
    // Local focus flag, written by onFocusChanged and passed to the action as isFocused.
    val isFocused = remember {
        mutableStateOf(false)
    }
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // likeCount is the clip's stored count plus one while liked, so a likeCount of 10 shows 11
    // when liked and 10 when not. The focus flag is true when this node is focused, when a child
    // holds focus, or when focus is captured.
    ClipLikeActions.ClipLikeAction(
        clipId = clip.id,
        isLiked = likeState.value.isLiked,
        likeCount = clip.likeCount + if (likeState.value.isLiked) 1 else 0,
        theme = theme.activeTheme(context = LocalContext.current, storytellerListViewStyle = StorytellerListViewStyle.AUTO),
        modifier = modifier
            .width(48.dp)
            .focusRequester(clipTvFocusHolder.likeFocusRequester)
            .onFocusChanged { focusState ->
                isFocused.value = focusState.isFocused ||
                    focusState.hasFocus ||
                    focusState.isCaptured
            }
            .focusable(interactionSource = interactionSource),
        onLike = LikeToggleAction(viewModel = viewModel),
        isFocused = isFocused.value,
    )
}

/**
 * Renders the same action without a ViewModel. The liked flag is remembered per model.id, so
 * moving to another clip resets it to not liked, and PreviewLikeToggleAction flips that flag.
 */
@Composable
internal fun ClipTvLikeActionPreview(
    modifier: Modifier,
    model: ClipModel,
    focusHolder: ClipTvFocusHolder,
    theme: UiTheme,
) {
    val isLikedState = remember(model.id) { mutableStateOf(false) }
    val isFocused = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }

    // Here the passed modifier is the base for the width and focus chain.
    ClipLikeActions.ClipLikeAction(
        clipId = model.id,
        isLiked = isLikedState.value,
        likeCount = model.likeCount + if (isLikedState.value) 1 else 0,
        theme = theme.activeTheme(
            context = LocalContext.current,
            storytellerListViewStyle = StorytellerListViewStyle.AUTO,
        ),
        modifier = modifier
            .width(48.dp)
            .focusRequester(focusHolder.likeFocusRequester)
            .onFocusChanged { state ->
                isFocused.value = state.isFocused || state.hasFocus || state.isCaptured
            }
            .focusable(interactionSource = interactionSource),
        onLike = remember(isLikedState) { PreviewLikeToggleAction(isLikedState) },
        isFocused = isFocused.value,
    )
}
