/*
 * Builds the TV clips screen. ClipsTvScreen creates a component and a view model, collects the UI
 * state, and passes it to ClipsTvScreenContent, which places a player pane beside a details pane
 * over a per-clip gradient background. The current clip is copied into local state keyed by its
 * id and set to each clip the pager moves to, which the gradient and details pane follow. When the player reports a
 * stale clip, selectClip tells the caller, queues playcard images for nearby clips, records the
 * view and may start loading the next page.
 */
package com.torsano.ui.tv

import android.content.Context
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.Coil
import coil.request.ImageRequest
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.conditional
import com.torsano.ui.di.StorytellerComponentImpl
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.di.TvCardComponent
import com.torsano.ui.di.compose.rememberComponent
import com.torsano.ui.di.compose.tv.ClipComponent
import com.torsano.ui.player.PlayerController
import com.torsano.ui.tv.analytics.ClipTvAnalyticsService
import com.torsano.ui.tv.videopager.ClipsTvVideoPager
import dagger.internal.Preconditions
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

@Composable
internal fun ClipsTvScreen(
	modifier: Modifier = Modifier,
	collectionId: String,
	modelDimension: String? = null,
	clipKey: ClipKey,
	clipsBackground: Map<String, Any?>? = null,
	onClipSelected: (ClipModel) -> Unit = {}
) {
	val tvCardComponent: ClipComponent =
		rememberComponent {
			val appComponent = (StorytellerComponents.component() as StorytellerComponentImpl).appComponent
			Preconditions.checkNotNull(collectionId)
			Preconditions.checkNotNull(clipKey)
			TvCardComponent(appComponent, collectionId, modelDimension, clipKey)
		}
	// The factory gets the component, so the view model takes its dependencies from it.
	val viewModel: ClipTvViewModel = viewModel(factory = ClipsTvViewModelFactory(tvCardComponent))
	val uiState by viewModel.uiState.collectAsStateWithLifecycle()
	ClipsTvEffects(viewModel.eventFlow)
	ClipsTvScreenContent(
		modifier = modifier,
		uiState = uiState,
		playerController = viewModel.exoPlayerService,
		analyticsService = viewModel.clipTvAnalyticsService,
		theme = viewModel.themeHolder.themeOrDefault(),
		clipsBackground = clipsBackground,
		onClipSelected = HandlePrimaryActionReference(viewModel),
		onClipStale = { newClip, index -> selectClip(onClipSelected, viewModel, newClip, index) },
	)
}

@Composable
internal fun ClipsTvEffects(flow: Flow<UiEvent>) {
	val context = LocalContext.current

	// Keyed on the flow instance, so collection restarts only when a different flow is passed in.
	// A FinishEvent finishes the hosting activity.
	LaunchedEffect(flow) {
		FlowContextCollector(flow, context).collect()
	}
}


@Composable
internal fun ClipsTvScreenContent(
	modifier: Modifier = Modifier,
	uiState: ClipTvState,
	playerController: PlayerController,
	analyticsService: ClipTvAnalyticsService,
	theme: UiTheme,
	clipsBackground: Map<String, Any?>? = null,
	onClipSelected: (ClipModel) -> Unit = {},
	onClipStale: (ClipModel, Int) -> Unit = { _, _ -> }
) {
	// This starts from the state's clip, is replaced when that clip's id changes, and follows the
	// clip the pager moves to (onClipUpdated below).
	var currentClip: ClipModel? by remember { mutableStateOf(uiState.currentClip()) }

	val focusHolder = remember {
		// Both requesters are created together and kept in remember, so the panes share the same
		// focus targets across recompositions.
		val (descriptionButtonRequester, muteButtonRequester) = FocusRequester.createRefs()
		ClipTvFocusHolder(descriptionButtonRequester, muteButtonRequester)
	}

	// The cache is remembered so gradients already worked out can be reused when a clip is shown
	// again.
	val clipsGradientCache = remember { LruColorCache() }
	// An empty list means ContentScreen draws no gradient background.
	var clipGradient: PersistentList<Color> by remember { mutableStateOf(persistentListOf()) }
	LaunchedEffect(
		key1 = uiState.currentClip()?.id,
		block = {
			currentClip = uiState.currentClip()
		})
	LoadBackgroundGradientEffect(
		gradientCache = clipsGradientCache,
		clip = currentClip,
		updateGradient = { clipGradient = it }
	)
	ContentScreen(
		modifier = modifier.fillMaxSize(),
		list = clipGradient,
		model = {
			ClipsTvVideoPager(
				clipsState = uiState,
				exoPlayerService = playerController,
				clipTvFocusHolder = focusHolder,
				clipTvAnalyticsService = analyticsService,
				extras = clipsBackground,
				onClipUpdated = { clip, index -> currentClip = clip; onClipStale(clip, index) }
			)
		},
		sideContent = {
			currentClip?.let { clip ->
				ClipsTvDescription(
					feedTitle = uiState.clipFeed?.feedTitle.orEmpty(),
					clip = clip,
					clipTvFocusHolder = focusHolder,
					clipTvAnalyticsService = analyticsService,
					theme = theme,
					onClipClick = onClipSelected
				)
			}
		},
	)


}

@Composable
internal fun ContentScreen(
	modifier: Modifier = Modifier,
	list: PersistentList<Color> = persistentListOf(),
	model: @Composable BoxScope.() -> Unit,
	sideContent: @Composable BoxScope.() -> Unit
) {
	val padding: Dp = 30.dp
	Row(
		modifier = modifier.conditional(list.isNotEmpty()) {
			background(Brush.linearGradient(list))
		},
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.Top
	) {
		// In a Row, the player box without a weight is measured first. The spacer and side pane
		// then split the rest evenly: 1000dp wide with a 400dp player gives each 300dp.
		Spacer(modifier = Modifier.weight(0.33f))
		Box(
			modifier = Modifier
				.padding(vertical = padding)
				.fillMaxHeight(),
			contentAlignment = Alignment.TopStart
		) {
			model()
		}
		Box(
			modifier = Modifier
				.padding(vertical = padding)
				.fillMaxSize()
				.weight(0.33f),
			contentAlignment = Alignment.TopStart
		) {
			sideContent()
		}
	}
}


@Composable
internal fun LoadBackgroundGradientEffect(
	gradientCache: LruColorCache,
	clip: ClipModel?,
	updateGradient: (PersistentList<Color>) -> Unit = {},
) {
	val context: Context = LocalContext.current
	val loader = Coil.imageLoader(context)
	val id = clip?.id
	// A new id cancels the preload still running for the previous clip. A null id still runs, with
	// a null clip.
	LaunchedEffect(
		key1 = id,
		block = {
			with(ClipColorsLoader(clip, id, gradientCache, context, updateGradient, loader)) { load() }
		}
	)
}

private fun selectClip(
	onClipSelected: (ClipModel) -> Unit,
	viewModel: ClipTvViewModel,
	model: ClipModel,
	index: Int
) {
	onClipSelected(model)

	// Preload the playcards of the clips around the selected one.
	val currentClips = viewModel.state.value.clipFeed?.clips
	// indexOf compares by equality and gives -1 when the model is not in the feed, which skips
	// preloading.
	val selectedIndex = currentClips?.indexOf(model) ?: -1
	if (currentClips != null && selectedIndex != -1) {
		// The window holds up to eleven clips. With index 2 in a 20-clip feed, lower is 0 and
		// upper is 7, and subList(0, 8) yields eight clips because its end is exclusive.
		val lower = (selectedIndex - 5).coerceAtLeast(0)
		val upper = (selectedIndex + 5).coerceAtMost(currentClips.lastIndex)
		currentClips.subList(lower, upper + 1).forEach { cm ->
			val ctx = viewModel.loadingManager
			val url = cm.playcardUrl
			val req = coil.request.ImageRequest.Builder(ctx.context).data(url).build()
			ctx.loader.enqueue(req)
		}
	}

	viewModel.collection = model.id
	viewModel.clipAddViewedUseCase.remove(model.id)
	// The state is read again here instead of reusing currentClips.
	val state = viewModel.state.value
	val cfg = state.pagingConfig
	val lastClip = state.clipFeed?.clips
	// With 30 clips and pageBuffer 5 the threshold is 25, so index 25 or above triggers a load.
	// maxOf keeps the threshold at 0 when the buffer is larger than the feed. The IDLE check stops
	// a second load from starting while one is running.
	if (cfg != null && cfg.enabled && lastClip != null && index >= maxOf(lastClip.size - cfg.pageBuffer, 0) && state.canPaginate && state.listState == ClipsLoadState.IDLE) {
		// selectClip is not composable, so the load runs in the view model's scope and is bound to
		// its lifetime.
		viewModel.viewModelScope.launch {
			LoadNextPageAction(viewModel).loadNextPage()
		}
	}
}
