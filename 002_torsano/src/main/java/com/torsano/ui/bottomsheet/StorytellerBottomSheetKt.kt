/*
 * Hosts web content in a Material 3 modal bottom sheet and reports the sheet's last known height
 * when it is dismissed. StorytellerBottomSheet tracks the settled SheetValue, draws a custom
 * handle and fixes the status bar icons of the sheet's dialog window. It then hands the url to
 * BottomSheetContent, which collects the StateFlow from onLoadingStateListener. That content shows
 * a spinner, an existing WebView or error content with retry, depending on the state. Back presses
 * dismiss the sheet, except when the WebView can go back in its own history.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package com.torsano.ui.bottomsheet

import androidx.compose.ui.ExperimentalComposeUiApi
import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Used both for the sheet shape and for the handle strip's top corners, so the handle's background
 * lines up with the sheet's rounded top edge.
 */
internal val CornerRadius = 8.dp

/**
 * Height of the full-width handle strip. The two values below size the centred pill drawn inside
 * it.
 */
private val HandleHeight = 30.dp
private val HandleWidth = 32.dp
private val HandleInnerHeight = 4.dp

/**
 * Half of HandleInnerHeight (4dp), so the pill's short ends are fully rounded.
 */
private val HandleInnerCornerRadius = 2.dp

/**
 * Reads currentValue, the settled state rather than the animation target. Hidden maps to null so
 * that callers can choose their own fallback height.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun SheetState.toSheetHeight(): SheetHeight? =
    when (currentValue) {
        SheetValue.Hidden -> null
        SheetValue.Expanded -> SheetHeight.FULL
        SheetValue.PartiallyExpanded -> SheetHeight.HALF
    }

@Composable
@OptIn(ExperimentalMaterial3Api::class)
public fun StorytellerBottomSheet(
    modifier: Modifier = Modifier,
    sheetState: SheetState,
    url: String,
    sheetHeight: SheetHeight = SheetHeight.HALF,
    onLoadingStateListener: (url: String) -> StateFlow<BottomSheetBase?>,
    onDismiss: (SheetHeight) -> Unit,
    onRetryClick: (url: String) -> Unit,
) {
    // Drives both the handle colours and the content background: black when dark, white otherwise.
    val isDarkMode = isSystemInDarkTheme()
    val coroutineScope: CoroutineScope = rememberCoroutineScope()

    // Last known sheet height, reported to onDismiss when the sheet is dismissed.
    var lastSheetHeight by remember { mutableStateOf(sheetHeight) }
    // Keyed on currentValue, so it reruns each time the sheet settles. For example, dragging up to
    // Expanded stores FULL, and settling at PartiallyExpanded stores HALF.
    LaunchedEffect(sheetState.currentValue) {
        // While the sheet is hidden, fall back to the requested height.
        lastSheetHeight = sheetState.toSheetHeight() ?: sheetHeight
    }

    // onDismissRequest fires when the user taps outside or swipes the sheet away, and passes along
    // the height recorded by the effect above.
    ModalBottomSheet(
        onDismissRequest = {
            onDismiss(lastSheetHeight)
        },
        modifier =
            modifier
                .statusBarsPadding()
                .semantics { testTagsAsResourceId = true }
                .testTag("storyteller_bottom_sheet"),
        sheetState = sheetState,
        shape = RoundedCornerShape(CornerRadius),
        dragHandle = { CustomBottomSheetHandle(isDarkMode) },
        contentWindowInsets = { WindowInsets(0) },
    ) {
        // Placed inside the sheet content so that LocalView resolves to a view in the sheet's own
        // window rather than the host activity's.
        StatusBarIconsFixEffect(sheetState = sheetState)

        // isDarkMode is passed as haveWhiteBackground. The dismiss lambda starts the hide
        // animation in a coroutine but calls onDismiss straight away, without waiting for the
        // animation to finish.
        BottomSheetContent(
            haveWhiteBackground = isDarkMode,
            onLoadingStateListener = onLoadingStateListener,
            sheetHeight = sheetHeight,
            url = url,
            onRetryClick = onRetryClick,
            bottomSheetDismiss = {
                coroutineScope.launch { sheetState.hide() }
                onDismiss(lastSheetHeight)
            },
        )
    }
}

/**
 * Adjusts the status bar icon appearance of the bottom sheet's dialog window.
 *
 * 1. Captures the original `isAppearanceLightStatusBars` value when the sheet becomes visible.
 * 2. Sets `isAppearanceLightStatusBars = false` (light icons) while the sheet is visible.
 * 3. Restores the original value when the effect is disposed.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
internal fun StatusBarIconsFixEffect(sheetState: SheetState) {
    val view = LocalView.current
    // Stays null until the sheet has been visible once. If it never was, onDispose leaves the
    // status bar untouched.
    var originalIsAppearanceLightStatusBars: Boolean? = remember { null }
    // If the view's parent does not provide a dialog window, no effect is composed and the status
    // bar is never changed.
    val window = (view.parent as? DialogWindowProvider)?.window
    if (window != null) {
        // Keyed on isVisible. When visibility flips, the previous effect is disposed first, which
        // restores the saved value, and then the new one runs.
        DisposableEffect(sheetState.isVisible) {
            val insetsController = WindowCompat.getInsetsController(window, view)
            if (sheetState.isVisible) {
                // Capture the original setting before changing it.
                originalIsAppearanceLightStatusBars = insetsController.isAppearanceLightStatusBars
                // Use light status bar icons while the sheet is visible.
                insetsController.isAppearanceLightStatusBars = false
            }
            // Also runs when the sheet leaves composition, so the original appearance comes back
            // even if visibility never changes.
            onDispose {
                // Restore the original status bar appearance.
                originalIsAppearanceLightStatusBars?.let { originalColor ->
                    insetsController.isAppearanceLightStatusBars = originalColor
                }
            }
        }
    }
}

/**
 * Draws a 30dp strip in the sheet's background colour with only the top corners rounded, and
 * centres a 32x4dp pill in it. The pill is white in dark mode and HandleInnerColor otherwise.
 */
@Composable
private fun CustomBottomSheetHandle(isDarkMode: Boolean) {
    val sheetTopBackgroundColor = if (isDarkMode) Color.Black else Color.White
    Box(
        modifier =
            Modifier
                .height(HandleHeight)
                .fillMaxWidth()
                .background(sheetTopBackgroundColor, RoundedCornerShape(topStart = CornerRadius, topEnd = CornerRadius)),
    ) {
        val innerRectangleColor = if (isDarkMode) WhiteColor else HandleInnerColor
        Box(
            Modifier
                .width(HandleWidth)
                .height(HandleInnerHeight)
                .align(Alignment.Center)
                .background(innerRectangleColor, RoundedCornerShape(HandleInnerCornerRadius)),
        )
    }
}

@Composable
private fun BottomSheetContent(
    haveWhiteBackground: Boolean,
    onLoadingStateListener: (url: String) -> StateFlow<BottomSheetBase?>,
    sheetHeight: SheetHeight,
    url: String,
    onRetryClick: (url: String) -> Unit,
    bottomSheetDismiss: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED. Until the flow emits a value, the
    // state is whatever value the flow currently holds.
    val loadingState by onLoadingStateListener(url).collectAsStateWithLifecycle()
    Box(
        Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(if (haveWhiteBackground) Color.Black else Color.White),
        contentAlignment = Alignment.Center,
    ) {
        // Each state variant picks a subtree. Loading and loaded content both get the dismiss
        // callback for back presses, and the error case retries with the same url.
        when (val state = loadingState) {
            is LoadingState -> BottomSheetLoadingContent(sheetHeight = sheetHeight, onDismiss = bottomSheetDismiss)
            is Loaded ->
                BottomSheetWebViewContent(
                    webView = state.webView,
                    onDismiss = bottomSheetDismiss,
                )
            is WebContentError ->
                BottomSheetErrorContent(
                    sheetHeight = sheetHeight,
                    dark = haveWhiteBackground,
                    onRetryClick = { onRetryClick(url) },
                )
            // With no state yet, only the coloured background is shown.
            null -> Unit
        }
    }
}

@Composable
internal fun BottomSheetLoadingContent(
    modifier: Modifier = Modifier,
    sheetHeight: SheetHeight,
    onDismiss: () -> Unit,
) {
    // While loading there is no page history, so back always dismisses the sheet.
    BackHandler { onDismiss() }
    // At HALF height the spinner sits at the top with LoadingTopPadding, so it stays inside the
    // visible part of a half-open sheet. At FULL it is centred without padding.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = if (sheetHeight == SheetHeight.HALF) Alignment.TopCenter else Alignment.Center,
    ) {
        // Previews show a determinate indicator
        val isPopulated = LocalInspectionMode.current
        val topPadding = if (sheetHeight == SheetHeight.HALF) LoadingTopPadding else 0.dp
        // Previews get a fixed progress of 0.5. At runtime an indeterminate indicator is shown.
        if (isPopulated) {
            CircularProgressIndicator(
                progress = { 0.5f },
                modifier = Modifier.padding(top = topPadding),
                color = DarkSurfaceColor,
            )
        } else {
            CircularProgressIndicator(
                modifier = Modifier.padding(top = topPadding),
                color = DarkSurfaceColor,
            )
        }
    }
}

@Composable
internal fun BottomSheetWebViewContent(
    modifier: Modifier = Modifier,
    webView: WebView,
    onDismiss: () -> Unit,
) {
    // Previews cannot host the real WebView, so a labelled yellow placeholder fills the space
    // instead.
    if (LocalInspectionMode.current) {
        Box(
            modifier = modifier.fillMaxSize().background(Color.Yellow),
        ) {
            Text(
                text = "StorytellerBottomSheet WebView content",
                modifier = Modifier.align(Alignment.TopCenter).padding(top = 20.dp),
                fontSize = 24.sp,
                textAlign = TextAlign.Center,
            )
        }
    } else {
        // Back first walks the page's own history and dismisses the sheet only once canGoBack is
        // false.
        BackHandler {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                onDismiss()
            }
        }

        // The WebView comes from the loaded state and is reused, not created here. It is detached
        // from any earlier parent first, because a View can only have one parent and adding it
        // again would throw.
        AndroidView(
            factory = { context: Context ->
                webView.apply {
                    (parent as? ViewGroup)?.removeView(this)
                    // Keep the parent from intercepting touches while a gesture is in progress.
                    setOnTouchListener { v, event ->
                        when (event.actionMasked) {
                            // On down and move, the parent is asked not to intercept, so vertical
                            // scrolls in the page are not taken over as sheet drags.
                            MotionEvent.ACTION_DOWN,
                            MotionEvent.ACTION_MOVE,
                            -> {
                                v.parent?.requestDisallowInterceptTouchEvent(true)
                            }
                            // On up and cancel, interception is allowed again so the sheet can be
                            // dragged on the next gesture. Other actions leave the current setting
                            // unchanged.
                            MotionEvent.ACTION_UP,
                            MotionEvent.ACTION_CANCEL,
                            -> {
                                v.parent?.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                        // Always return false to allow WebView's internal touch handling
                        false
                    }
                }
            },
            modifier = modifier.fillMaxSize(),
        )
    }
}

internal val LightSurfaceColor = Color(0xB21A1A1A)

/**
 * Only applied when the sheet is at HALF height.
 */
private val LoadingTopPadding = 120.dp

internal val ScrimColor = Color(0xB2FFFFFF)

/**
 * Used as the loading indicator colour in both preview and runtime.
 */
private val DarkSurfaceColor = Color(0xFF1C62EB)
private val WhiteColor = Color.White
/**
 * Pill colour in the handle when the system is not in dark mode.
 */
private val HandleInnerColor = Color(0x4D3C3C43)
