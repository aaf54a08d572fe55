/*
 * Shows an instant sheet inside a modal bottom sheet and keeps the sheet's position in step with
 * the view model's UI state. InstantSheetContent builds the DI component and view model, then asks
 * the view model to load the sheet. Each new state either animates the sheet to half or full
 * height or, on success, shows the loaded web page through SheetContent. The last settled sheet
 * value is written into shared state, which then decides which drags are allowed and which height
 * is reported when the sheet is dismissed.
 */
package com.torsano.ui.bottomsheet.instant

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torsano.domain.entities.OpenedReason
import com.torsano.ui.bottomsheet.BottomSheetErrorContent
import com.torsano.ui.bottomsheet.BottomSheetLoadingContent
import com.torsano.ui.bottomsheet.BottomSheetWebViewContent
import com.torsano.ui.bottomsheet.CornerRadius
import com.torsano.ui.bottomsheet.SheetHeight
import com.torsano.ui.bottomsheet.StatusBarIconsFixEffect
import com.torsano.ui.bottomsheet.createSheetWebView
import com.torsano.ui.di.InstantSheetComponent
import com.torsano.ui.di.compose.rememberComponent
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun InstantSheetContent(
    modifier: Modifier = Modifier,
    sheetId: String,
    openedReason: OpenedReason,
    metadata: Map<String, Any>?,
    onDismiss: () -> Unit = {}
) {
    // The component is remembered, so it is built once per composition entry and the metadata
    // passed at that point is the one it keeps.
    val component = rememberComponent { storytellerComponent ->
        InstantSheetComponent(
            storytellerComponent,
            metadata
        )
    }
    // The factory is only used when no InstantSheetViewModel exists yet in the current
    // ViewModelStoreOwner, so a view model that outlives a recomposition keeps its original
    // component.
    val viewModel = viewModel<InstantSheetViewModel>(
        factory = InstantSheetViewModelFactory(component)
    )
    val isDarkTheme = isSystemInDarkTheme()

    val scope = rememberCoroutineScope()
    // Kept with rememberSaveable so that the expanded-to-partial rule in confirmValueChange still
    // knows the last settled value after a configuration change.
    val previousSheetState = rememberSaveable { mutableStateOf(SheetValue.Hidden) }
    val currentUiState by viewModel.uiState.collectAsStateWithLifecycle()
    var mode by remember { mutableStateOf(SheetHeight.HALF) }
    val skipPartiallyExpanded = false
    // Example: a success model with height FULL that has settled at Expanded turns down a drag to
    // PartiallyExpanded. The drag is still allowed to reach Hidden or Expanded. Every other state
    // accepts every change.
    val confirmValueChange = { newValue: SheetValue ->
        // A full-height sheet that is expanded may not settle back to partially expanded
        if (
            currentUiState is SuccessState &&
            (currentUiState as SuccessState).model.sheetHeight == SheetHeight.FULL &&
            newValue == SheetValue.PartiallyExpanded &&
            previousSheetState.value == SheetValue.Expanded
        ) {
            false
        } else {
            true
        }
    }

    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = skipPartiallyExpanded,
        confirmValueChange = confirmValueChange
    )

    // Runs again each time the collected state changes.
    LaunchedEffect(currentUiState) {
        when (currentUiState) {
            is InstantSheetExpandedState -> {
                // The animations run in the composition scope rather than the effect's own
                // coroutine, so a newer state that restarts this effect does not cancel a hide or
                // expand already under way.
                scope.launch {
                    // The sheet is hidden first, so every state change replays the open animation
                    // from the bottom.
                    sheetState.hide()
                    sheetState.expand()
                }
            }
            is InstantSheetPartialState -> {
                scope.launch {
                    sheetState.hide()
                    sheetState.partialExpand()
                }
            }
            is SuccessState -> Unit
        }
    }

    // Runs on each settled sheet value. Hidden is recorded as the previous value but leaves mode
    // as it was, so a dismissal still reports the last visible height.
    LaunchedEffect(sheetState.currentValue) {
        previousSheetState.value = sheetState.currentValue
        if (previousSheetState.value == SheetValue.PartiallyExpanded) {
            mode = SheetHeight.HALF
        } else if (previousSheetState.value == SheetValue.Expanded) {
            mode = SheetHeight.FULL
        }
    }

    // A Unit key means the load runs once each time this composable enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadSheet(sheetId, openedReason)
    }

    // Zero content insets stop the sheet from padding its content for system bars, while
    // statusBarsPadding on the modifier keeps the sheet below the status bar.
    ModalBottomSheet(
        onDismissRequest = {
            viewModel.onSheetDismissed(mode)
            onDismiss()
        },
        modifier = modifier.statusBarsPadding(),
        sheetState = sheetState,
        shape = RoundedCornerShape(CornerRadius),
        dragHandle = {
            BottomSheetDefaults.DragHandle(
                color = if (isDarkTheme) Color.White else Color.Black
            )
        },
        contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
        content = {
            StatusBarIconsFixEffect(sheetState)
            SheetContent(
                state = currentUiState,
                dark = isDarkTheme,
                onBack = { viewModel.loadSheet(sheetId, openedReason) },
                onClose = {
                    scope.launch { sheetState.hide() }.invokeOnCompletion {
                        // The completion handler runs after the hide animation finishes, and also
                        // if the hide is cancelled, so the dismissal is always reported and always
                        // passed on to the caller.
                        viewModel.onSheetDismissed(mode)
                        onDismiss()
                    }
                }
            )
        }
    )
}

/**
 * Draws one body for each InstantSheetState on a full-size box. The background is black in dark
 * theme and white otherwise, which matches the drag handle colour picked in InstantSheetContent.
 */
@Composable
internal fun SheetContent(
    modifier: Modifier = Modifier,
    state: InstantSheetState,
    dark: Boolean,
    onBack: () -> Unit = {},
    onClose: () -> Unit = {}
) {
    val context = LocalContext.current
    val backgroundColor = if (dark) Color.Black else Color.White
    Box(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(color = backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        when (state) {
            // Nothing was found for the sheet id: the error body, whose retry loads it again.
            is InstantSheetPartialState -> {
                BottomSheetErrorContent(sheetHeight = SheetHeight.HALF, dark = dark, onRetryClick = onBack)
            }
            // Set while the sheet loads.
            is InstantSheetExpandedState -> {
                BottomSheetLoadingContent(sheetHeight = SheetHeight.HALF, onDismiss = onClose)
            }
            is SuccessState -> {
                val url = state.model.url
                // The web view is created once while the success branch stays in composition. It
                // loads the url read on that first pass and keeps using it.
                val webView = remember {
                    createSheetWebView(
                        context,
                        url,
                        null,
                        InstantWebViewCallbacks()
                    )
                }
                BottomSheetWebViewContent(webView = webView, onDismiss = onClose)
            }
        }
    }
}
