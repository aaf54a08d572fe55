/*
 * Renders the TV clip screen: a provider keyed on collection, section and clip feeds a component,
 * then a view model whose UI state drives a three-column row. The view model's one-shot events are
 * collected here and turned into player launches. The clip in focus picks the background colours.
 * Those colours load through a single BackgroundGradientState that keeps, across focus changes,
 * the last cache id, its colours, a visibility flag and the running load jobs.
 */
package com.torsano.ui.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.Coil
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.thenIf
import com.torsano.ui.di.compose.rememberComponent
import com.torsano.ui.player.ClipPlayerState
import com.torsano.ui.tv.analytics.TvAnalyticsTracker
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

@Composable
internal fun ClipsTvScreen(
    gridModifier: Modifier,
    collectionId: String,
    sectionTitle: String,
    clipKey: ClipKey,
    uiConfig: Map<String, Any>?,
    onOpenPlayer: (ClipKey) -> Unit,
) {
    // The provider is rebuilt only when collection, section or clip key changes, and a new
    // provider in turn yields a new component.
    val provider = remember(
        collectionId,
        sectionTitle,
        clipKey,
    ) {
        ClipTvProvider(
            collectionId = collectionId,
            sectionTitle = sectionTitle,
            initialClipKey = clipKey,
        )
    }
    val component = rememberComponent(provider = provider)
    // viewModel() returns any existing ClipTvViewModel in the current ViewModelStoreOwner, so the
    // factory, and the component it holds, is used only on first creation.
    val viewModel: ClipTvViewModel = viewModel(
        factory = ClipTvViewModelFactory(component = component),
    )
    // Collection pauses while the lifecycle is below STARTED, so state updates arriving then are
    // seen only on resume.
    val state by viewModel.uiState
        .collectAsStateWithLifecycle()

    ClipsTvEffects(viewModel.events)

    // onOpenPlayer only notifies the view model, while dispatchAction also passes the key returned
    // by onEvent to the caller's onOpenPlayer and ignores its Int argument.
    ClipsTvScreenContent(
        modifier = gridModifier,
        tvState = state,
        playerState = viewModel.playerState,
        analyticsTracker = viewModel.analyticsTracker,
        theme = viewModel.themeProvider.getTheme(),
        uiConfig = uiConfig,
        onOpenPlayer = { viewModel.onEvent(ClipTvEvent.OnOpen(key = it)) },
        dispatchAction = { key, _ -> onOpenPlayer(viewModel.onEvent(ClipTvEvent.OnOpen(key = key))) }
    )
}

@Composable
internal fun ClipsTvEffects(
    events: SharedFlow<ClipTvOpenPlayerEvent>,
) {
    val context = LocalContext.current
    // Keyed on the flow instance, so collection restarts only if the view model exposes a
    // different flow; each event becomes one openPlayer call with its fields copied into
    // DualAction.OpenPlayer.
    LaunchedEffect(events) {
        events.collect { event ->
            context.openPlayer(
                clipFeed = event.clipFeed,
                action = DualAction.OpenPlayer(
                    key = event.key,
                    source = event.source,
                    openingLocation = event.openingLocation,
                    closingLocation = event.closingLocation,
                    playNow = event.playNow,
                )
            )
        }
    }
}

@Composable
internal fun ClipsTvScreenContent(
    modifier: Modifier,
    tvState: ClipTvState,
    playerState: ClipPlayerState,
    analyticsTracker: TvAnalyticsTracker,
    theme: UiTheme,
    uiConfig: Map<String, Any>?,
    onOpenPlayer: (ClipKey) -> Unit,
    dispatchAction: (ClipKey, Int) -> Unit,
) {
    // Seeded once from the state; later changes come only from the effect below, keyed on the clip
    // id.
    var focusedClip by remember { mutableStateOf(tvState.currentClip) }
    val focusHolder = remember {
        val (carouselRequester, focusRequester) = FocusRequester.createRefs()
        ClipTvFocusHolder(
            carouselRequester = carouselRequester,
            focusRequester = focusRequester,
        )
    }

    // Remembered without keys, so the cache id, colours and jobs survive every recomposition of
    // this screen.
    val gradientState = remember { BackgroundGradientState() }
    // An empty list means ContentScreen adds no background at all.
    var gradient by remember { mutableStateOf(value = persistentListOf<Int>()) }

    // Keyed on the id rather than the model, so a new ClipModel with the same id does not reset
    // focus.
    LaunchedEffect(key1 = tvState.currentClip?.id) {
        focusedClip = tvState.currentClip
    }

    LoadBackgroundGradientEffect(gradientState, focusedClip) {
        gradient = it
    }

    ContentScreen(
        modifier = modifier.fillMaxSize(),
        gradient = gradient,
        leftContent = {
            ClipTvLeftContent(
                tvState = tvState,
                playerState = playerState,
                focusHolder = focusHolder,
                analyticsTracker = analyticsTracker,
                uiConfig = uiConfig,
                focusedClip = focusedClip,
                dispatchAction = dispatchAction,
            )
        },
        rightContent = {
            ClipTvRightContent(
                tvState = tvState,
                focusHolder = focusHolder,
                analyticsTracker = analyticsTracker,
                theme = theme,
                onOpenPlayer = onOpenPlayer,
                focusedClip = focusedClip,
            )
        },
    )
}

@Composable
internal fun ContentScreen(
    modifier: Modifier,
    gradient: PersistentList<Int>,
    leftContent: @Composable BoxScope.() -> Unit,
    rightContent: @Composable BoxScope.() -> Unit
) {
    val verticalPadding = 30.dp
    Row(
        modifier = modifier.thenIf(gradient.isNotEmpty()) {
            // Fewer than two colours cannot form a gradient, so a single transparent stop is drawn
            // instead.
            val colorStops = if (gradient.size < 2) {
                arrayOf(1f to Color.Transparent)
            } else {
                // Spaces stops evenly and ends the last at 1. For example, 4 colours give 0.25
                // each, with stops at 0.25, 0.5, 0.75 and 1.0; under the default clamp mode the
                // band above 0.25 takes the first colour.
                val countIncrement = (100f / gradient.size) / 100f
                gradient.mapIndexed { index, color ->
                    countIncrement * (index + 1) to Color(color)
                }.toTypedArray()
            }
            Modifier.background(
                brush = Brush.verticalGradient(
                    colorStops = *colorStops,
                ),
            )
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The Row measures the unweighted left box first, at its content width. This spacer and
        // the right box then share the remaining width equally, at .33 each.
        Spacer(modifier = Modifier.weight(.33f))

        Box(
            modifier = Modifier
                .padding(vertical = verticalPadding)
                .fillMaxHeight(),
            contentAlignment = Alignment.TopStart,
        ) {
            leftContent()
        }

        Box(
            modifier = Modifier
                .padding(vertical = verticalPadding)
                .fillMaxSize()
                .weight(.33f),
            contentAlignment = Alignment.TopStart,
        ) {
            rightContent()
        }
    }
}

@Composable
internal fun LoadBackgroundGradientEffect(
    gradientState: BackgroundGradientState,
    focusedClip: ClipModel?,
    updateGradient: (PersistentList<Int>) -> Unit,
) {
    val context = LocalContext.current
    val imageLoader = Coil.imageLoader(context)
    val clipId = focusedClip?.id

    // Restarts only when the focused clip id changes, including a change to or from null.
    LaunchedEffect(key1 = clipId) {
        val clip = focusedClip
        // Fast-path: already cached
        if (clipId != null && gradientState.currentCacheIdentifier == clipId) {
            if (!gradientState.isVisible) {
                gradientState.isVisible = true
                updateGradient(gradientState.currentColors)
            }
            return@LaunchedEffect
        }

        // Defer if a visible instant load is in-flight
        if (!gradientState.isVisible && gradientState.instantLoadJob?.isActive == true) {
            gradientState.pendingClip = focusedClip
            return@LaunchedEffect
        }

        // Execute load; cancel any in-flight normal load
        gradientState.drawableResourceJob?.cancel()
        // Launched in the effect's scope, so the job is also cancelled when clipId changes or the
        // composable leaves composition.
        gradientState.drawableResourceJob = launch {
            gradientState.imageLoader(
                clip = clip,
                context = context,
                imageLoader = imageLoader,
                cacheIdentifier = clipId
            )
            // Colours are published only after the loader returns, reading whatever it left in
            // currentColors.
            updateGradient(gradientState.currentColors)
        }
    }
}
