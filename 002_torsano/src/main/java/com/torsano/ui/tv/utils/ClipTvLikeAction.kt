/*
 * Renders the TV like button for one clip inside a focusable 48 dp slot, where the slot's focus
 * state decides how the button draws. At runtime it builds an analytics component for the clip and
 * gets a per-clip ClipLikeViewModel through a factory. The button then shows that view model's
 * liked state. In tooling inspection it uses a preview twin that keeps the liked flag in local
 * Compose state. Both paths share the same layout, focus wiring and like-count rule, so a change
 * to one usually belongs in the other.
 */
package com.torsano.ui.tv.utils

import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.clip.components.ClipLikeAction
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.di.RememberComponentScope
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.di.TvAnalyticsComponent
import com.torsano.ui.di.compose.rememberComponent
import com.torsano.ui.di.compose.tv.TvAnalyticsApi
import com.torsano.ui.tv.ClipTvFocusHolder
import com.torsano.ui.tv.analytics.ClipTvAnalyticsService
import dagger.internal.Preconditions

@Composable
internal fun ClipTvLikeAction(
    modifier: Modifier = Modifier,
    clip: ClipModel,
    clipTvFocusHolder: ClipTvFocusHolder,
    clipTvAnalyticsService: ClipTvAnalyticsService,
    theme: UiTheme
) {
    // Inspection mode is true in IDE previews, so the preview variant runs there instead of
    // building components and a view model.
    if (LocalInspectionMode.current)
        ClipTvLikeActionPreview(modifier, clip, clipTvFocusHolder, theme)
    else {
        // The builder lambda receives RememberComponentScope, which createClipComponent needs as
        // its receiver.
        val component = rememberComponent {
            it.createClipComponent(clip, clipTvAnalyticsService)
        }
        // Keying by clip id gives each clip its own instance in the current ViewModelStoreOwner,
        // so clips on one screen never share liked state.
        val viewModel: ClipLikeViewModel = viewModel(
            key = clip.id,
            factory = ClipTvAnalyticsViewModelFactory(component)
        )
        // Collected only while the lifecycle is at least STARTED, and each new state recomposes
        // the button.
        val state by viewModel.state.collectAsStateWithLifecycle()
        var isFocused by remember { mutableStateOf(false) }
        val interactionSource = remember { MutableInteractionSource() }
        // The shown count adds one while liked, so a likeCount of 10 shows 11 after a like and 10
        // again after unliking. The focusRequester and onFocusChanged modifiers come before
        // focusable so they target and observe that focus node.
        ClipLikeAction(
            clipId = clip.id,
            liked = state.isLiked,
            likeCount = clip.likeCount + if (state.isLiked) 1 else 0,
            theme = theme.activeTheme(
                LocalContext.current, StorytellerListViewStyle.AUTO
            ),
            modifier = modifier
                .width(48.dp)
                .focusRequester(clipTvFocusHolder.likeFocusRequester)
                .onFocusChanged { isFocused = it.isFocused }
                .focusable(interactionSource = interactionSource),
            pendingLiked = isFocused,
            onClickAction = LikeClickedFunctionReference(viewModel)
        )
    }
}

/**
 * Parents the TvAnalyticsComponent on the global StorytellerComponent's selfComponent and uses the
 * clip id as its screen id. The cast throws ClassCastException if the registered component has
 * another type.
 */
private fun RememberComponentScope.createClipComponent(
    clip: ClipModel,
    clipTvAnalyticsService: ClipTvAnalyticsService
): TvAnalyticsApi {
    val parent = (StorytellerComponents.getStorytellerComponent() as StorytellerComponent).selfComponent
    val screenId = clip.id
    // Dagger's checkNotNull throws NullPointerException here, before a component is built with a
    // null argument.
    Preconditions.checkNotNull(screenId)
    Preconditions.checkNotNull(clipTvAnalyticsService)
    return TvAnalyticsComponent(parent, screenId, clipTvAnalyticsService)
}

/**
 * Keeps the liked flag in a Boolean remembered per clip id, so switching clips resets it to
 * unliked, and clicks just flip it.
 */
@Composable
internal fun ClipTvLikeActionPreview(
    modifier: Modifier = Modifier,
    clip: ClipModel,
    clipTvFocusHolder: ClipTvFocusHolder,
    theme: UiTheme
) {
    val state = remember(clip.id) { mutableStateOf(false) }
    var isFocused by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    // onClick is remembered per state object, so the lambda stays the same instance across
    // recompositions.
    ClipLikeAction(
        clipId = clip.id,
        liked = state.value,
        likeCount = clip.likeCount + if (state.value) 1 else 0,
        theme = theme.activeTheme(
            LocalContext.current, StorytellerListViewStyle.AUTO
        ),
        modifier = modifier
            .width(48.dp)
            .focusRequester(clipTvFocusHolder.likeFocusRequester)
            .onFocusChanged { isFocused = it.isFocused }
            .focusable(interactionSource = interactionSource),
        pendingLiked = isFocused,
        onClickAction = remember(state) { { state.value = !state.value } }
    )
}
