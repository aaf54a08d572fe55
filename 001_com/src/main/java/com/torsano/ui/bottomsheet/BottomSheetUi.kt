/*
 * Shows a Material 3 modal bottom sheet that loads a URL and draws one of three states from a
 * caller-supplied StateFlow<LoadState?>: a progress spinner while loading, a prebuilt WebView on
 * success, or an error view with retry on failure. BottomSheet owns the SheetState wiring and
 * tracks the last non-hidden height, so that onDismiss can report whether the sheet was half or
 * fully open. BottomSheetContent collects the load state and picks a child composable. The loading
 * and WebView children add BackHandlers that route back presses through a dismiss path, which
 * animates the sheet closed before notifying the caller.
 */
package com.torsano.ui.bottomsheet

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Shared by the sheet's outer shape and the handle's top corners, so the handle's rounding lines
 * up with the sheet's.
 */
val cornerRadius = 8.dp
val handleHeight = 30.dp
val indicatorWidth = 32.dp
val indicatorHeight = 4.dp
val indicatorRadius = 2.dp
/**
 * Pushes the spinner down from the top in HALF mode, so it sits inside the visible part of a
 * partially expanded sheet rather than off-screen below it.
 */
val halfSheetTopPadding = 120.dp
val translucentDarkColor = Color(0xB21A1A1A)
val translucentLightColor = Color(0xB2FFFFFF)
val progressColor = Color(0xFF1C62EB)
val indicatorDarkColor = Color.White
val indicatorLightColor = Color(0x4D3C3C43)

@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
internal fun BottomSheet(
    modifier: Modifier = Modifier,
    sheetState: SheetState,
    url: String,
    sheetHeight: SheetHeight?,
    onLoadingStateListener: (String) -> StateFlow<LoadState?>,
    onDismiss: (SheetHeight?) -> Unit,
    onRetryClick: (String) -> Unit
) {
    val isDarkTheme = isSystemInDarkTheme()
    val scope = rememberCoroutineScope()
    // Height reported back to the caller when the sheet gets dismissed
    var lastValidSheetHeight by remember { mutableStateOf(sheetHeight) }

    // Re-runs on every settled sheet value. Hidden maps to null, so the caller's sheetHeight is
    // kept in that case, and the sheet never reports null just because it has finished hiding.
    LaunchedEffect(sheetState.currentValue) {
        lastValidSheetHeight = sheetState.toSheetHeight() ?: sheetHeight
    }

    ModalBottomSheet(
        onDismissRequest = { onDismiss(lastValidSheetHeight) },
        modifier = modifier
            .statusBarsPadding()
            .semantics { testTagsAsResourceId = true }.testTag("storyteller_bottom_sheet"),
        sheetState = sheetState,
        shape = RoundedCornerShape(cornerRadius),
        dragHandle = { BottomSheetHandle(isDarkTheme) },
        contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
        content = {
            StatusBarIconsFixEffect(sheetState)
            BottomSheetContent(
                isDarkTheme = isDarkTheme,
                onLoadingStateListener = onLoadingStateListener,
                sheetHeight = sheetHeight ?: SheetHeight.HALF,
                url = url,
                onRetryClick = onRetryClick,
                bottomSheetDismiss = {
                    scope.launch { sheetState.hide() }.invokeOnCompletion {
                        if (!sheetState.isVisible) onDismiss(lastValidSheetHeight)
                    }
                }
            )
        }
    )
}

/**
 * Fixes status bar icon colors in ModalBottomSheet.
 *
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun StatusBarIconsFixEffect(sheetState: SheetState) {
    // ModalBottomSheet hosts its content in a dialog window. Its view's parent exposes that window
    // through DialogWindowProvider, and the effect does nothing when no such window is found.
    val view = LocalView.current
    var initialLightStatusBars = remember<Boolean?> { null }
    val window = (view.parent as? DialogWindowProvider)?.window

    if (window != null) {
        // Keyed on visibility, so onDispose restores the saved flag before the next run and
        // whenever the sheet leaves composition. The first run records the window's original
        // light-status-bar setting. While the sheet is visible, that setting is forced to false so
        // the status bar icons are drawn light.
        DisposableEffect(sheetState.isVisible) {
            val insetsController = WindowCompat.getInsetsController(window, view)
            if (initialLightStatusBars == null) {
                initialLightStatusBars = insetsController.isAppearanceLightStatusBars
            }
            if (sheetState.isVisible) {
                insetsController.isAppearanceLightStatusBars = false
            }
            onDispose {
                initialLightStatusBars?.let { insetsController.isAppearanceLightStatusBars = it }
            }
        }
    }
}


/**
 * Turns the settled sheet value into the height reported to callers. Hidden has no height and
 * yields null.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal fun SheetState.toSheetHeight(): SheetHeight? =
    when (currentValue) {
        SheetValue.Hidden -> null
        SheetValue.Expanded -> SheetHeight.FULL
        SheetValue.PartiallyExpanded -> SheetHeight.HALF
    }

@Composable
internal fun BottomSheetHandle(isDarkTheme: Boolean) {
    // The handle strip is black in dark theme and white otherwise, matching the content background
    // drawn by BottomSheetContent.
    val handleColor = if (isDarkTheme) Color.Black else Color.White

    Box(
        modifier = Modifier
            .height(handleHeight)
            .fillMaxWidth()
            .background(
                handleColor,
                RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius)
            )
    ) {
        Box(
            modifier = Modifier
                .width(indicatorWidth)
                .height(indicatorHeight)
                .align(Alignment.Center)
                .background(
                    if (isDarkTheme) indicatorDarkColor else indicatorLightColor,
                    RoundedCornerShape(indicatorRadius)
                )
        )
    }
}


@Composable
internal fun BottomSheetContent(
    isDarkTheme: Boolean,
    onLoadingStateListener: (String) -> StateFlow<LoadState?>,
    sheetHeight: SheetHeight,
    url: String,
    onRetryClick: (String) -> Unit,
    bottomSheetDismiss: () -> Unit
) {
    val loadStateFlow = onLoadingStateListener(url)
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED. Until the
    // flow emits a non-null state, the box below stays empty.
    val loadState by loadStateFlow.collectAsStateWithLifecycle()

    val contentBackgroundColor = if (isDarkTheme) Color.Black else Color.White
    val contentAlignment = Alignment.Center
    val contentModifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight()
        .background(contentBackgroundColor)

    Box(modifier = contentModifier, contentAlignment = contentAlignment) {
        // Copied into a local val so that smart casts work, since loadState is a delegated
        // property.
        when (val state = loadState) {
            is LoadState.Started -> BottomSheetLoadingContent(
                sheetHeight = sheetHeight,
                onDismiss = bottomSheetDismiss
            )

            is LoadState.Success -> BottomSheetWebViewContent(
                webView = state.webView,
                onDismiss = bottomSheetDismiss
            )

            is LoadState.Failed -> BottomSheetErrorContent(
                sheetHeight = sheetHeight,
                isDarkTheme = isDarkTheme,
                onRetryClick = { onRetryClick(url) }
            )

            null -> Unit

            else -> Unit
        }
    }
}

@Composable
internal fun BottomSheetLoadingContent(
    modifier: Modifier = Modifier,
    sheetHeight: SheetHeight,
    onDismiss: () -> Unit
) {
    // Back during loading goes through the animated dismiss path instead of the sheet's default
    // handling.
    BackHandler { onDismiss() }
    val loadingContentAlignment =
        if (sheetHeight == SheetHeight.HALF) Alignment.TopCenter else Alignment.Center
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = loadingContentAlignment
    ) {
        // In previews, a fixed 0.5 progress draws a still frame rather than the indeterminate
        // animation.
        if (LocalInspectionMode.current) {
            CircularProgressIndicator(
                progress = { 0.5f },
                modifier = Modifier.padding(
                    top = if (sheetHeight == SheetHeight.HALF) halfSheetTopPadding else 0.dp
                ),
                color = progressColor
            )
        } else {
            CircularProgressIndicator(
                modifier = Modifier.padding(
                    top = if (sheetHeight == SheetHeight.HALF) halfSheetTopPadding else 0.dp
                ),
                color = progressColor
            )
        }
    }
}

@Composable
internal fun BottomSheetWebViewContent(
    modifier: Modifier = Modifier,
    webView: WebView,
    onDismiss: () -> Unit
) {
    // Previews cannot host the real WebView, so a yellow placeholder with a label marks the area
    // instead.
    if (LocalInspectionMode.current) {
        Box(
            modifier = Modifier.fillMaxSize().background(Color.Yellow)
        ) {
            Text(
                text = "StorytellerBottomSheet WebView content",
                modifier = Modifier.align(Alignment.TopCenter).padding(top = 20.dp),
                fontSize = 24.sp,
                textAlign = TextAlign.Center
            )
        }
    } else {
        // Back first walks the WebView's history. Only when there is no page to go back to does it
        // dismiss the sheet. For example, after two in-page navigations, three back presses are
        // needed to close it.
        BackHandler {
            if (webView.canGoBack()) webView.goBack() else onDismiss()
        }
        // The factory hands over the caller's existing WebView instead of creating one, so the
        // page loaded during LoadState.Started is shown without reloading.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { webView }
        )
    }
}
