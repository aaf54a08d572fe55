/*
 * Shows an instant sheet as a Material 3 modal bottom sheet whose body follows the view model's
 * content state: loading, error or a web view. The outer composable builds the view model from an
 * entry point, starts the fetch once, moves the sheet from the content state and records which
 * detent the user reached. SheetContent only maps each state to its view. Both dismiss paths pass
 * the recorded detent to updateDetent before the caller's onDismiss runs.
 */
package com.torsano.ui.bottomsheet.instant

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.torsano.ui.bottomsheet.BottomSheetLoadingContent
import com.torsano.ui.bottomsheet.BottomSheetWebViewContent
import com.torsano.ui.bottomsheet.ErrorContent
import com.torsano.ui.bottomsheet.SheetDetent
import com.torsano.ui.bottomsheet.StatusBarIconsFixEffect
import com.torsano.ui.bottomsheet.WebViewFactory
import com.torsano.ui.bottomsheet.cornerRadius
import com.torsano.ui.di.compose.rememberComponent
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InstantSheetContent(
    modifier: Modifier = Modifier,
    sheetId: String,
    openedReason: OpenedReason,
    analyticsContext: Map<String, String>?,
    onDismiss: () -> Unit
) {
    val entryPoint = rememberComponent(
        factory = InstantSheetEntryPoint.EntryPointFactory(analyticsContext)
    )

    val viewModel = viewModel<InstantSheetViewModel>(
        factory = InstantSheetViewModelFactory(entryPoint)
    )

    val darkTheme = isSystemInDarkTheme()
    val coroutineScope = rememberCoroutineScope()
    // Last settled sheet value, kept through recreation; the drag guard reads it to know whether a
    // full web sheet has already reached Expanded.
    val rememberSelectedSheet = rememberSaveable { mutableStateOf(SheetValue.Hidden) }
    val contentState = viewModel.contentState.collectAsStateWithLifecycle()
    // Starts at HALF and becomes FULL once a web sheet settles Expanded; both dismiss paths hand
    // it to updateDetent.
    var selectedSheet by remember { mutableStateOf(SheetDetent.HALF) }
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false, confirmValueChange = remember(contentState, rememberSelectedSheet) {
            { newValue: SheetValue ->
                val state = contentState.value
                // Blocks only one move: a web sheet with FULL detent that has settled Expanded
                // cannot drop to PartiallyExpanded. For example, dragging down from Expanded
                // returns false here, but a move to Hidden is still allowed, so the sheet can
                // close but not rest halfway.
                !(state is WebSheetState && state.data.detent == SheetDetent.FULL && newValue == SheetValue.PartiallyExpanded && rememberSelectedSheet.value == SheetValue.Expanded)
            }
        })

    // Runs again on every new content state; when a web sheet asks for FULL, the sheet is expanded
    // so it opens all the way instead of stopping at the partial position.
    LaunchedEffect(contentState.value) {
        val state = contentState.value
        if (state is WebSheetState && state.data.detent == SheetDetent.FULL) {
            coroutineScope.launch {
                sheetState.expand()
            }
        }
    }

    // Runs each time the sheet settles. It mirrors the value for the drag guard and, for web
    // content only, marks FULL when Expanded; other values leave the recorded detent unchanged, so
    // it never goes back to HALF here.
    LaunchedEffect(sheetState.currentValue) {
        rememberSelectedSheet.value = sheetState.currentValue
        val state = contentState.value
        if (state is WebSheetState) {
            when (sheetState.currentValue) {
                SheetValue.Expanded -> {
                    selectedSheet = SheetDetent.FULL
                }

                else -> {}
            }
        }
    }

    // Keyed on Unit, so the fetch starts once when this screen first composes; later fetches come
    // only from onRetry.
    LaunchedEffect(Unit) {
        viewModel.fetchStories(sheetId, openedReason)
    }

    // Swipes and outside taps reach onDismissRequest, which reports the detent and closes at once;
    // the content's own dismiss instead waits for the hide animation before calling onDismiss.
    ModalBottomSheet(
        onDismissRequest = {
            viewModel.updateDetent(selectedSheet)
            onDismiss()
        },
        modifier = Modifier.statusBarsPadding(),
        sheetState = sheetState,
        shape = RoundedCornerShape(cornerRadius),
        dragHandle = { SheetDragHandle(darkTheme) },
        contentWindowInsets = { SheetWindowInsets() },
    ) {
        StatusBarIconsFixEffect(sheetState)
        SheetContent(
            contentState = contentState.value,
            darkTheme = darkTheme,
            onRetry = {
                viewModel.fetchStories(sheetId, openedReason)
            },
            onDismiss = {
                coroutineScope.launch {
                    viewModel.updateDetent(selectedSheet)
                    sheetState.hide()
                    onDismiss()
                }
            }
        )
    }
}

@Composable
fun SheetContent(
    modifier: Modifier = Modifier,
    contentState: SheetContentState,
    darkTheme: Boolean,
    onRetry: () -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    Box(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(if (darkTheme) Color.Black else Color.White),
        contentAlignment = Alignment.Center
    ) {
        // Loading and error always use the HALF detent; any other state shows only the background.
        when (contentState) {
            is LoadingState -> {
                BottomSheetLoadingContent(
                    detent = SheetDetent.HALF,
                    onDismiss = onDismiss
                )
            }

            is ErrorState -> {
                ErrorContent(
                    detent = SheetDetent.HALF,
                    darkTheme = darkTheme,
                    onRetry = onRetry
                )
            }

            is WebSheetState -> {
                // remember has no key, so the web view is made once when this branch first
                // composes and reused while it stays, even if the state's url changes.
                val webView =
                    remember { WebViewFactory.createWebView(context, contentState.data.url, null, WebViewReloadCallback()) }
                BottomSheetWebViewContent(
                    webView = webView,
                    onDismiss = onDismiss
                )
            }

            else -> {}
        }
    }
}
