/*
 * Shows a web page inside a full-height modal bottom sheet and keeps the sheet, the WebView and
 * the caller's dismiss callback in step. LinkModal owns all the state: a phase value
 * (WaitingToShow, Visible, Dismissing, Dismissed), the navigation flags, the page title and URL,
 * the loading progress, a pending file-chooser callback and a pending JavaScript alert. It passes
 * that state and a set of callbacks down to stateless composables that draw the header, progress
 * bar, menu and alert dialog. The WebView is created first and loads while the sheet stays hidden.
 * The first page-start event makes the sheet visible. Navigation events from the WebView client
 * decide whether a link loads in place, opens in another app and closes the modal, or is blocked.
 */
package com.torsano.ui.compose.components.link

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.torsano.R
import com.torsano.data.platform.BaseLogger
import com.torsano.device.sharing.IntentLauncher
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.bottomsheet.configureWebViewSettings
import com.torsano.ui.compose.categories.util.getComposeFontFamily
import com.torsano.ui.di.UiComponentImpl
import com.torsano.ui.di.UiDependencies
import kotlinx.coroutines.launch

/**
 * Applied to the sheet together with testTagsAsResourceId, so tests that work with view resource
 * ids can find the modal.
 */
internal const val STORYTELLER_LINK_MODAL_TEST_TAG = "storyteller_link_modal"

/**
 * Modal bottom sheet component that displays a web page in a modal overlay.
 *
 * Provides browser-like functionality including navigation, sharing, and JavaScript
 * alert handling. The modal presents web content in a slide-up sheet that can be
 * dismissed by user interaction.
 *
 * @param url The URL to load in the web view
 * @param theme UI theme configuration for styling
 * @param onDismiss Callback invoked when the modal is dismissed
 * @param modifier Modifier to apply to the modal
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("LongMethod", "StateFlowValueCalledInComposition")
@Composable
public fun LinkModal(
    url: String,
    theme: UiTheme.Theme,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The same context creates the WebView and is used to resolve resources and launch share and
    // browser intents.
    val context = LocalContext.current
    // Walk up the context wrappers to the hosting activity, if any
    val activity: Activity? = run {
        // LocalContext may be wrapped several times. The loop unwraps baseContext until it meets
        // an Activity or a context that is not a ContextWrapper. When the result is null, every
        // external-app handler below returns false, so those links are not opened outside the
        // modal.
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return@run current
            current = current.baseContext
        }
        null
    }
    // Resolved once per composition lifetime. The cast requires the DI component to be
    // UiComponentImpl; any other implementation throws ClassCastException here.
    val logger = remember { (UiDependencies.component() as UiComponentImpl).loggingServiceProvider.get() }
    val colors = rememberLinkModalColors(theme)
    val fontFamily = getComposeFontFamily(theme.font, context)
    // The system short animation time is used only for the WebView fade-in. It is read once
    // because it does not change while the modal is shown.
    val animationDuration = remember {
        context.resources.getInteger(android.R.integer.config_shortAnimTime)
    }

    // Lets the coroutine in dismissWithAnimation and the onDispose block call the caller's latest
    // onDismiss, even though both were created in an earlier composition.
    val currentOnDismiss by rememberUpdatedState(onDismiss)

    // skipPartiallyExpanded makes show() go straight to the fully expanded sheet, with no
    // half-height stop.
    val sheetState = androidx.compose.material3.rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val scope = rememberCoroutineScope()

    // Parsed once per url. runCatching turns a parse failure into null before normalization, and
    // the result is the host that the http navigation rule compares new links against.
    val urlHost = remember(url) {
        LinkNavigationPolicy.normalizeHost(
            runCatching { Uri.parse(url).host }.getOrNull()
        )
    }

    // Every piece of state below is keyed on url. Passing a new url starts over from WaitingToShow
    // with empty title, zero progress and no pending alert or file request.
    var phase by remember(url) { mutableStateOf(LinkModalPhase.WaitingToShow) }

    val showMenu = remember(url) { mutableStateOf(false) }

    // Track WebView navigation state
    val canGoBack = remember(url) { mutableStateOf(false) }
    val canGoForward = remember(url) { mutableStateOf(false) }
    // Holds the last value from onProgressChanged, from 0 to 100. It drives whether the progress
    // bar is visible and how full it is.
    val progressValue = remember(url) { mutableIntStateOf(0) }
    val isPageLoaded = remember(url) { mutableStateOf(false) }

    val pageTitle = remember(url) { mutableStateOf("") }
    // Starts as the requested url so the header has text before the first page event, then follows
    // each page start and finish.
    val currentUrl = remember(url) { mutableStateOf(url) }

    // JSAlert state
    val jsAlertState = remember(url) { mutableStateOf<JsAlertState?>(null) }

    // File chooser
    val fileCallback = remember(url) { mutableStateOf<ValueCallback<Array<Uri>>?>(null) }

    // Dismissing still counts as shown, so the sheet stays composed while its hide animation runs.
    // Once the phase reaches Dismissed, the sheet leaves composition.
    val sheetShown = phase == LinkModalPhase.Visible || phase == LinkModalPhase.Dismissing
    // Only the Visible phase shows the WebView. During Dismissing the page is hidden behind the
    // touch-blocking cover while the sheet slides away.
    val uiState = LinkModalUiState(
        phase == LinkModalPhase.Visible,
        progressValue.intValue,
        isPageLoaded.value,
        jsAlertState.value
    )

    // Delivers the picker's result to the WebView callback that asked for it, then clears the
    // callback. A later onShowFileChooser therefore finds no pending request to cancel.
    val fileChooserLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        fileCallback.value?.onReceiveValue(
            WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data)
        )
        // Clearing here keeps the dispose path and the next chooser request from answering a
        // callback that has already been answered.
        fileCallback.value = null
    }

    // Create and configure WebView
    val webView = remember(context, url) {
        // A new WebView is built for each context and url pair. The effect below is keyed on this
        // instance, so a replacement gets fresh clients and the old one is destroyed.
        WebView(context).apply {
            configureWebViewSettings()
        }
    }

    // Copies the history flags from the WebView into state. The menu and the back handling read
    // the state copies, so these must be refreshed after each history change.
    fun updateNavigationState() {
        canGoBack.value = webView.canGoBack()
        canGoForward.value = webView.canGoForward()
    }

    fun updatePageState(view: WebView?, pageUrl: String?) {
        // The title comes from the WebView itself, not from the callback argument. A missing URL
        // becomes an empty string, which shows as a blank second header line.
        pageTitle.value = view?.title ?: ""
        currentUrl.value = pageUrl ?: ""
        updateNavigationState()
    }

    fun completeDismiss() {
        // This guard makes onDismiss fire at most once, whichever comes first: the close button, a
        // swipe, an external app launch, or dispose.
        if (phase != LinkModalPhase.Dismissed) {
            phase = LinkModalPhase.Dismissed
            currentOnDismiss()
        }
    }

    fun showSheetIfNeeded() {
        // Only the first page start moves the sheet into view. Later page starts find the phase
        // already Visible, Dismissing or Dismissed and leave it unchanged.
        if (phase == LinkModalPhase.WaitingToShow) {
            phase = LinkModalPhase.Visible
        }
    }

    fun dismissWithAnimation() {
        // WaitingToShow skips the animation because there is no visible sheet to hide; for
        // example, a link that opens another app before the first page starts. Visible moves to
        // Dismissing first, so repeated taps during the hide animation are ignored.
        when (phase) {
            LinkModalPhase.WaitingToShow -> completeDismiss()
            LinkModalPhase.Visible -> {
                phase = LinkModalPhase.Dismissing
                scope.launch {
                    // hide() suspends until the slide-down animation ends, so onDismiss is called
                    // only after the sheet is off screen.
                    sheetState.hide()
                    completeDismiss()
                }
            }
            LinkModalPhase.Dismissing, LinkModalPhase.Dismissed -> Unit
        }
    }

    // Handle system back button
    fun handleBackPress() {
        // Back steps through the WebView history first. For example, after opening two pages, the
        // first back press returns to the first page and the second closes the modal.
        if (webView.canGoBack()) {
            webView.goBack()
            updateNavigationState()
        } else {
            dismissWithAnimation()
        }
    }

    // Used for the sheet's own dismiss request, such as a swipe or a scrim tap. The sheet is
    // already leaving in that case, so this skips hide() and finishes at once.
    fun dismissAfterSheetHidden() {
        completeDismiss()
    }

    LaunchedEffect(sheetShown) {
        // Runs when sheetShown turns true. The isVisible check avoids a second show() call when
        // the sheet is already on screen.
        if (sheetShown && !sheetState.isVisible) {
            sheetState.show()
        }
    }

    // Configure WebView clients
    DisposableEffect(webView, urlHost) {
        // Progress, title, file-chooser and alert events are routed into the remembered state
        // above through getter and setter lambdas. The client itself holds no state of its own.
        webView.webChromeClient = createLinkModalWebChromeClient(
            onProgress = { progress ->
                progressValue.intValue = progress
                if (progress >= 100) {
                    // isPageLoaded only ever moves from false to true here; nothing in this
                    // function resets it for a later page.
                    isPageLoaded.value = true
                }
            },
            onTitleReceived = { view, pageUrl -> updatePageState(view, pageUrl) },
            getFileCallback = { fileCallback.value },
            setFileCallback = { callback -> fileCallback.value = callback },
            launchFileChooser = { intent -> fileChooserLauncher.launch(intent) },
            logger = logger,
            getJsAlertState = { jsAlertState.value },
            setJsAlertState = { state -> jsAlertState.value = state }
        )

        // The clients are installed before loadUrl, so the first load's onPageStarted, which
        // reveals the sheet, reaches this client.
        webView.webViewClient = createLinkModalWebViewClient(
            onPageLoadStarted = { showSheetIfNeeded() },
            urlHost = urlHost,
            logger = logger,
            activity = activity,
            webView = webView,
            onDismiss = { dismissWithAnimation() },
            onPageUpdated = { view, pageUrl -> updatePageState(view, pageUrl) }
        )

        // Loading starts while the sheet is still hidden. The sheet appears only when this load,
        // or a redirect from it, reports a page start.
        webView.loadUrl(url)

        onDispose {
            // A pending chooser request is answered with null, and a pending alert is cancelled,
            // before the WebView is destroyed.
            fileCallback.value?.onReceiveValue(null)
            fileCallback.value = null
            jsAlertState.value?.result?.cancel()
            jsAlertState.value = null
            // Loading is stopped before destroy(). completeDismiss then reports dismissal if the
            // modal leaves composition without any dismiss path having run.
            webView.stopLoading()
            webView.destroy()
            completeDismiss()
        }
    }

    if (sheetShown) {
        LinkModalBottomSheet(
            modifier = modifier,
            colors = colors,
            fontFamily = fontFamily ?: FontFamily.Default,
            animationDuration = animationDuration,
            sheetState = sheetState,
            showMenu = showMenu.value,
            canGoBack = canGoBack.value,
            canGoForward = canGoForward.value,
            pageTitle = pageTitle.value,
            pageUrl = currentUrl.value,
            uiState = uiState,
            webView = webView,
            onBackPress = ::handleBackPress,
            onClose = ::dismissWithAnimation,
            onDismissRequest = ::dismissAfterSheetHidden,
            onMenuPress = {
                updateNavigationState()
                showMenu.value = true
            },
            onDismissMenu = { showMenu.value = false },
            onGoBack = {
                webView.goBack()
                updateNavigationState()
            },
            onGoForward = {
                webView.goForward()
                updateNavigationState()
            },
            onReload = { webView.reload() },
            onShare = {
                showMenu.value = false
                val shareIntent = Intent().apply {
                    // The shared text is the WebView's live URL, not the currentUrl state. When
                    // the WebView has no URL yet, an empty string is sent.
                    putExtra(Intent.EXTRA_TEXT, webView.url ?: "")
                    type = "text/plain"
                    action = Intent.ACTION_SEND
                }
                try {
                    // Only ActivityNotFoundException is caught here; it is logged, and the modal
                    // stays open.
                    IntentLauncher(context, shareIntent, null).launch()
                } catch (e: ActivityNotFoundException) {
                    logger.logE("Failed to find sharing app", e)
                }
            },
            onOpenInBrowser = {
                showMenu.value = false
                webView.url?.let { currentUrlValue ->
                    val browserIntent = Intent(Intent.ACTION_VIEW).apply {
                        // The browser intent opens the page currently in the WebView, which may
                        // differ from the url the modal was opened with. When the WebView has no
                        // URL, nothing is launched.
                        data = Uri.parse(currentUrlValue)
                        addCategory(Intent.CATEGORY_BROWSABLE)
                    }
                    try {
                        IntentLauncher(context, browserIntent, null).launch()
                    } catch (e: ActivityNotFoundException) {
                        logger.logE("Failed to open browser", e)
                    }
                }
            },
            onJsAlertCancel = {
                jsAlertState.value?.result?.cancel()
                jsAlertState.value = null
            },
            onJsAlertConfirm = {
                jsAlertState.value?.result?.confirm()
                jsAlertState.value = null
            }
        )
    }
}

/**
 * Full-screen sheet with square corners, no drag handle and zero content insets. The content
 * applies its own status-bar padding instead.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Suppress("LongParameterList", "LongMethod")
@Composable
private fun LinkModalBottomSheet(
    modifier: Modifier,
    colors: LinkModalColors,
    fontFamily: FontFamily,
    animationDuration: Int,
    sheetState: SheetState,
    showMenu: Boolean,
    canGoBack: Boolean,
    canGoForward: Boolean,
    pageTitle: String,
    pageUrl: String,
    uiState: LinkModalUiState,
    webView: WebView,
    onBackPress: () -> Unit,
    onClose: () -> Unit,
    onDismissRequest: () -> Unit,
    onMenuPress: () -> Unit,
    onDismissMenu: () -> Unit,
    onGoBack: () -> Unit,
    onGoForward: () -> Unit,
    onReload: () -> Unit,
    onShare: () -> Unit,
    onOpenInBrowser: () -> Unit,
    onJsAlertCancel: () -> Unit,
    onJsAlertConfirm: () -> Unit,
    sheetGesturesEnabled: Boolean = true
) {
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier
            .fillMaxWidth()
            .semantics { testTagsAsResourceId = true }
            .testTag(STORYTELLER_LINK_MODAL_TEST_TAG),
        sheetState = sheetState,
        shape = RoundedCornerShape(0),
        containerColor = colors.background,
        dragHandle = null,
        contentWindowInsets = { WindowInsets(0, 0, 0, 0) }
    ) {
        // Registered inside the sheet content, so the system back gesture reaches onBackPress
        // while the sheet is composed.
        BackHandler(onBack = onBackPress)

        LinkModalContent(
            modifier = Modifier,
            state = uiState,
            colors = colors,
            fontFamily = fontFamily,
            animationDuration = animationDuration,
            showMenu = showMenu,
            canGoBack = canGoBack,
            canGoForward = canGoForward,
            pageTitle = pageTitle,
            pageUrl = pageUrl,
            webView = webView,
            onClose = onClose,
            onMenuPress = onMenuPress,
            onDismissMenu = onDismissMenu,
            onGoBack = onGoBack,
            onGoForward = onGoForward,
            onReload = onReload,
            onShare = onShare,
            onOpenInBrowser = onOpenInBrowser,
            onJsAlertCancel = onJsAlertCancel,
            onJsAlertConfirm = onJsAlertConfirm
        )
    }
}

@Suppress("LongParameterList", "LongMethod")
@Composable
internal fun LinkModalContent(
    modifier: Modifier,
    state: LinkModalUiState,
    colors: LinkModalColors,
    fontFamily: FontFamily,
    animationDuration: Int,
    showMenu: Boolean,
    canGoBack: Boolean,
    canGoForward: Boolean,
    pageTitle: String,
    pageUrl: String,
    webView: WebView,
    onClose: () -> Unit,
    onMenuPress: () -> Unit,
    onDismissMenu: () -> Unit,
    onGoBack: () -> Unit,
    onGoForward: () -> Unit,
    onReload: () -> Unit,
    onShare: () -> Unit,
    onOpenInBrowser: () -> Unit,
    onJsAlertCancel: () -> Unit,
    onJsAlertConfirm: () -> Unit,
) {
    // The Box stacks its children: the page content at the bottom, the menu overlay above it, and
    // then the alert dialog, which opens its own window.
    Box(
        modifier = modifier
            .fillMaxSize()
            .statusBarsPadding()
            .background(colors.background),
        contentAlignment = Alignment.TopStart
    ) {
        LinkModalPageContent(
            state = state,
            colors = colors,
            fontFamily = fontFamily,
            animationDuration = animationDuration,
            pageTitle = pageTitle,
            pageUrl = pageUrl,
            webView = webView,
            onClose = onClose,
            onMenuPress = onMenuPress
        )

        // The menu is composed only while showMenu is true. Share and Open in Browser clear that
        // flag themselves; Back, Forward and Reload leave the menu open.
        if (showMenu) {
            LinkModalMenu(
                colors = colors,
                fontFamily = fontFamily,
                canGoBack = canGoBack,
                canGoForward = canGoForward,
                onDismissMenu = onDismissMenu,
                onGoBack = onGoBack,
                onGoForward = onGoForward,
                onReload = onReload,
                onShare = onShare,
                onOpenInBrowser = onOpenInBrowser
            )
        }

        LinkModalJsAlertDialog(
            jsAlertState = state.jsAlertState,
            onJsAlertCancel = onJsAlertCancel,
            onJsAlertConfirm = onJsAlertConfirm
        )
    }
}

@Suppress("LongParameterList")
@Composable
internal fun LinkModalPageContent(
    state: LinkModalUiState,
    colors: LinkModalColors,
    fontFamily: FontFamily,
    animationDuration: Int,
    pageTitle: String,
    pageUrl: String,
    webView: WebView,
    onClose: () -> Unit,
    onMenuPress: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LinkModalHeader(
            pageTitle = pageTitle,
            pageUrl = pageUrl,
            fontFamily = fontFamily,
            colors = colors,
            onClose = onClose,
            onMenuPress = onMenuPress
        )

        val progressValue = state.progress
        // The bar is shown only while loading is in progress. At 0 or 100, a 2dp spacer holds the
        // same height so the WebView does not jump when the bar comes and goes.
        if (progressValue in 1..99) {
            // For example, a progress of 45 gives 0.45f. coerceIn keeps the fraction between 0 and
            // 1 whatever the chrome client reports.
            LinearProgressIndicator(
                progress = { state.progress.coerceIn(0, 100) / 100f },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp),
                color = colors.progress,
                trackColor = colors.progressBackground
            )
        } else {
            Spacer(modifier = Modifier.height(2.dp))
        }

        LinkModalWebViewContent(
            modifier = Modifier.weight(1f),
            showWebView = state.showWebView,
            colors = colors,
            animationDuration = animationDuration,
            webView = webView
        )
    }
}

@Composable
private fun LinkModalWebViewContent(
    modifier: Modifier = Modifier,
    showWebView: Boolean,
    colors: LinkModalColors,
    animationDuration: Int,
    webView: WebView,
) {
    // Fills the height left by the header and progress row through the weight modifier passed in
    // by LinkModalPageContent.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(colors.background),
        contentAlignment = Alignment.TopStart
    ) {
        val interactionSource = remember { MutableInteractionSource() }

        // The fade-in uses the system short animation time. The WebView is added to the layout
        // only once the phase is Visible.
        AnimatedVisibility(
            visible = showWebView,
            enter = fadeIn(tween(animationDuration))
        ) {
            // The factory returns the single remembered WebView, so the same instance, with its
            // history and loaded page, is reused every time this is composed.
            AndroidView(
                factory = { webView }
            )
        }

        // Covers the area and swallows touches until the WebView is shown
        if (!showWebView) {
            // The cover has no ripple and an empty click handler. Its only job is to consume taps
            // while the page is hidden.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colors.background)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { }
                    )
            )
        }
    }
}

@Composable
private fun LinkModalJsAlertDialog(
    jsAlertState: JsAlertState?,
    onJsAlertCancel: () -> Unit,
    onJsAlertConfirm: () -> Unit,
) {
    if (jsAlertState != null) {
        // Tapping outside the dialog cancels the JavaScript alert and OK confirms it. Both paths
        // clear the alert state, which removes the dialog. The title shows the URL of the page
        // that raised the alert.
        AlertDialog(
            onDismissRequest = onJsAlertCancel,
            confirmButton = {
                TextButton(onClick = onJsAlertConfirm) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            title = {
                Text(jsAlertState.url.orEmpty())
            },
            text = {
                Text(jsAlertState.message.orEmpty())
            }
        )
    }
}

@Suppress("LongMethod", "LongParameterList")
@Composable
private fun LinkModalHeader(
    pageTitle: String,
    pageUrl: String,
    fontFamily: FontFamily,
    colors: LinkModalColors,
    onClose: () -> Unit,
    onMenuPress: () -> Unit
) {
    // The title column takes weight 1f, so the close button stays at the start and the menu button
    // at the end, however long the title or URL is.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Close button
        IconButton(
            onClick = onClose
        ) {
            Icon(
                painter = androidx.compose.ui.res.painterResource(id = R.drawable.ic_arrow_down),
                contentDescription = "Close",
                tint = colors.primary,
                modifier = Modifier.size(20.dp)
            )
        }

        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each line is limited to one row and ends with an ellipsis, so long titles or URLs
            // never grow the header's height.
            Text(
                text = pageTitle,
                color = colors.primary,
                fontSize = 15.sp,
                fontFamily = fontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = pageUrl,
                color = colors.secondary,
                fontSize = 11.sp,
                fontFamily = fontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        // Menu button
        IconButton(
            onClick = onMenuPress
        ) {
            Icon(
                painter = androidx.compose.ui.res.painterResource(id = R.drawable.ic_more),
                contentDescription = "Menu",
                tint = colors.primary,
                modifier = Modifier.size(24.dp)
            )
        }
    }
}

@Suppress("LongMethod", "LongParameterList")
@Composable
private fun LinkModalMenu(
    colors: LinkModalColors,
    fontFamily: FontFamily,
    canGoBack: Boolean,
    canGoForward: Boolean,
    onDismissMenu: () -> Unit,
    onGoBack: () -> Unit,
    onGoForward: () -> Unit,
    onReload: () -> Unit,
    onShare: () -> Unit,
    onOpenInBrowser: () -> Unit
) {
    // A transparent full-size layer sits above the page so the menu can be dismissed by tapping
    // anywhere.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent),
        contentAlignment = Alignment.TopStart
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        // This layer catches taps outside the menu card and calls onDismissMenu, without a ripple.
        // Taps on the Surface drawn after it land on the menu items instead.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onDismissMenu
                )
        )

        // Anchored to the top end and offset 48dp down, so the menu card opens below the header's
        // menu button.
        Surface(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 48.dp, end = 8.dp),
            color = colors.background,
            tonalElevation = 4.dp
        ) {
            Column {
                // Share
                LinkModalMenuItem(
                    label = "Share",
                    colors = colors,
                    fontFamily = fontFamily,
                    onClick = onShare
                )

                // Open in Browser
                LinkModalMenuItem(
                    label = "Open in Browser",
                    colors = colors,
                    fontFamily = fontFamily,
                    onClick = onOpenInBrowser
                )

                // Back
                if (canGoBack) {
                    // Back and Forward appear only when the history allows them. The flags were
                    // refreshed from the WebView when the menu button was pressed.
                    LinkModalMenuItem(
                        label = "Back",
                        colors = colors,
                        fontFamily = fontFamily,
                        onClick = onGoBack
                    )
                }

                // Forward
                if (canGoForward) {
                    LinkModalMenuItem(
                        label = "Forward",
                        colors = colors,
                        fontFamily = fontFamily,
                        onClick = onGoForward
                    )
                }

                // Reload
                LinkModalMenuItem(
                    label = "Reload",
                    colors = colors,
                    fontFamily = fontFamily,
                    onClick = onReload
                )
            }
        }
    }
}

@Composable
private fun LinkModalMenuItem(
    label: String,
    colors: LinkModalColors,
    fontFamily: FontFamily,
    onClick: () -> Unit
) {
    // The click area covers the whole row width, and the padding is applied inside it, so the
    // padded space is also tappable.
    Text(
        text = label,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        color = colors.primary,
        fontSize = 15.sp,
        fontFamily = fontFamily
    )
}

@Composable
private fun rememberLinkModalColors(theme: UiTheme.Theme): LinkModalColors {
    // Each color has a light and a dark resource; theme.isDark picks one for all four resource
    // colors.
    val primary = colorResource(
        id = if (theme.isDark) {
            R.color.storyteller_link_primary_color_dark
        } else {
            R.color.storyteller_link_primary_color
        }
    )
    val secondary = colorResource(
        id = if (theme.isDark) {
            R.color.storyteller_link_secondary_color_dark
        } else {
            R.color.storyteller_link_secondary_color
        }
    )
    val background = colorResource(
        id = if (theme.isDark) {
            R.color.storyteller_link_surface_color_dark
        } else {
            R.color.storyteller_link_surface_color
        }
    )
    val progressBackground = colorResource(
        id = if (theme.isDark) {
            R.color.storyteller_link_progress_background_dark
        } else {
            R.color.storyteller_link_progress_background
        }
    )
    // The progress bar color comes from the theme's primary color value, not from a resource, so
    // it follows the theme instead of light or dark mode.
    val progress = Color(theme.colors.primary)
    // A new LinkModalColors is created only when one of the five colors changes, so each
    // composition keeps the same instance.
    return remember(primary, secondary, background, progress, progressBackground) {
        LinkModalColors(
            primary = primary,
            secondary = secondary,
            background = background,
            progress = progress,
            progressBackground = progressBackground
        )
    }
}

/**
 * Creates the chrome client that reports loading progress and page titles, and
 * forwards file chooser requests and JavaScript alerts to the modal state.
 */
@Suppress("LongParameterList")
private fun createLinkModalWebChromeClient(
    onProgress: (Int) -> Unit,
    onTitleReceived: (WebView?, String?) -> Unit,
    getFileCallback: () -> ValueCallback<Array<Uri>>?,
    setFileCallback: (ValueCallback<Array<Uri>>?) -> Unit,
    launchFileChooser: (Intent) -> Unit,
    logger: BaseLogger,
    getJsAlertState: () -> JsAlertState?,
    setJsAlertState: (JsAlertState?) -> Unit,
): WebChromeClient = object : WebChromeClient() {
    // Forwarded unchanged. LinkModal stores the value and marks the page loaded once it reaches
    // 100.
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        onProgress(newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        // The title argument is not passed on. The receiver reads the title from the WebView,
        // together with the view's current URL.
        onTitleReceived(view, view?.url)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // A pending request that was never answered is cancelled first
        getFileCallback()?.onReceiveValue(null)
        // Stored before the intent is checked, so a successful launch finds it in the activity
        // result callback.
        setFileCallback(filePathCallback)
        val intent = fileChooserParams?.createIntent()
        // Returning false tells the WebView that no chooser was opened. The stored callback is
        // cleared first, so dispose or a later request does not answer it.
        if (intent == null) {
            setFileCallback(null)
            return false
        }
        return try {
            // The launcher is started from this chrome callback. The result arrives later through
            // the launcher, which answers and clears the stored callback.
            launchFileChooser(intent)
            true
        } catch (e: ActivityNotFoundException) {
            logger.logE("Failed to open file chooser", e)
            setFileCallback(null)
            false
        }
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        // Only one alert is kept at a time. An older alert still waiting is cancelled, so its
        // JsResult does not stay unanswered.
        getJsAlertState()?.result?.cancel()
        // Null url or message becomes an empty string, so the dialog always has text to show.
        setJsAlertState(JsAlertState(url = url.orEmpty(), message = message.orEmpty(), result = result ?: return false))
        // Returning true means this client takes over the alert. The JsResult is answered later by
        // the dialog's confirm or cancel, or by dispose.
        return true
    }
}

/**
 * Creates the client that keeps the page state up to date and routes navigations
 * that leave the web view to other applications.
 */
@Suppress("LongParameterList")
private fun createLinkModalWebViewClient(
    onPageLoadStarted: () -> Unit,
    urlHost: String?,
    logger: BaseLogger,
    activity: Activity?,
    webView: WebView,
    onDismiss: () -> Unit,
    onPageUpdated: (WebView?, String?) -> Unit,
): WebViewClient = object : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A request with no URL is left to the WebView's default loading.
        val uri = request?.url ?: return false
        val isHttp = uri.scheme == "http" || uri.scheme == "https"
        // The scheme picks the handler. Any scheme not listed, including a missing one, goes to
        // handleCustomSchemes.
        val openedExternally = when (uri.scheme) {
            "http", "https" -> handleHttpNavigation(request, uri, urlHost, logger, activity)
            "intent" -> tryToOpenOtherApplication(uri, webView, logger, activity)
            "market" -> tryToNavigateToMarket(uri, webView, activity)
            else -> handleCustomSchemes(uri, logger, activity)
        }
        // A link opened in another app closes the modal; when nothing was shown, the close skips
        // the animation.
        if (openedExternally) {
            onDismiss()
        }
        // Returning true stops the WebView from loading the request. For example, an https link on
        // the same host returns false and loads in place, while a mailto link with no handling app
        // returns true and is dropped, and the current page stays as it is.
        return openedExternally || !isHttp
    }

    // The page state is refreshed before the phase check, so the header already shows this page
    // when the sheet first appears. The host's delegate may configure the WebView for each page.
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        view?.let { com.torsano.Storyteller.storytellerDelegate?.configureWebView(it, url, favicon) }
        onPageUpdated(view, url)
        onPageLoadStarted()
    }

    // The title and history flags are refreshed again once loading ends, since they may have
    // changed during the load.
    override fun onPageFinished(view: WebView?, url: String?) {
        onPageUpdated(view, url)
    }
}

/**
 * Opens main-frame http(s) links that should not stay inside the web view in an external app.
 */
private fun handleHttpNavigation(
    request: WebResourceRequest,
    uri: Uri,
    urlHost: String?,
    logger: BaseLogger,
    activity: Activity?
): Boolean {
    // Subframe navigations, links that the navigation policy keeps inside the WebView, and hosts
    // with no Activity all return false, and the WebView loads them itself.
    if (!request.isForMainFrame || LinkNavigationPolicy.shouldHandleInsideWebView(urlHost, uri) ||
        activity == null
    ) {
        return false
    }
    return try {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = uri
            addCategory(Intent.CATEGORY_BROWSABLE)
        }
        // Started from the Activity, so the external app opens as a new screen in the host's task
        // stack.
        activity.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        logger.logE("No app found to handle external link", e)
        // When no app can handle the link, false is returned, and the caller lets the WebView load
        // it in place.
        false
    }
}

/**
 * Starts the activity described by an intent URL, loading its browser fallback URL
 * in the web view when no application can handle it.
 */
private fun tryToOpenOtherApplication(uri: Uri, webView: WebView, logger: BaseLogger, activity: Activity?): Boolean {
    if (activity == null) {
        return false
    }
    return try {
        // parseUri can throw on malformed intent syntax; the outer catch logs it and returns
        // false, so the navigation is blocked and the modal stays open.
        val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).apply {
            // Web content may only reach browsable activities, never a chosen component
            addCategory(Intent.CATEGORY_BROWSABLE)
            component = null
            selector = null
        }
        try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            // Reads the fallback web address carried in the intent URL's extras. When present, the
            // WebView loads it; the original intent navigation is still cancelled, because its
            // scheme is not http.
            val fallbackUrl = intent.getStringExtra("browser_fallback_url")
            val fallbackScheme = fallbackUrl?.let { Uri.parse(it).scheme?.lowercase() }
            if (!fallbackUrl.isNullOrEmpty() && (fallbackScheme == "http" || fallbackScheme == "https")) {
                webView.loadUrl(fallbackUrl)
            } else {
                logger.logE("No app found to handle intent and no fallback URL", e)
            }
            // False keeps the modal open, so the fallback page, if any, shows in the same sheet.
            false
        }
    } catch (e: Exception) {
        logger.logE("Failed to parse intent URL", e)
        false
    }
}

/**
 * Opens a market link in the Play Store app, or its web page when the app is missing.
 */
private fun tryToNavigateToMarket(uri: Uri, webView: WebView, activity: Activity?): Boolean {
    // No Activity means the store intent cannot be started. The caller then blocks the navigation
    // and stays on the current page.
    if (activity == null) {
        return false
    }
    return try {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = uri
            // Restricts the intent to one package, so only that store app can receive it. If that
            // app is missing, ActivityNotFoundException leads to the web fallback below.
            setPackage("com.android.vending")
        }
        activity.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        // Builds a details web page from the link's id query parameter and loads it in the
        // WebView. The modal stays open because false is returned.
        webView.loadUrl(
            Uri.parse("http://play.google.com/store/apps/details").buildUpon()
                .appendQueryParameter("id", uri.getQueryParameter("id"))
                .build()
                .toString()
        )
        false
    }
}

/**
 * Hands any other URL scheme to the application registered for it.
 */
private fun handleCustomSchemes(uri: Uri, logger: BaseLogger, activity: Activity?): Boolean {
    // No Activity means nothing can be launched, and the caller blocks the navigation. File links
    // are not handed to other apps and are blocked the same way.
    if (activity == null || uri.scheme.equals("file", ignoreCase = true)) {
        return false
    }
    return try {
        // No package is set, so any browsable app that handles ACTION_VIEW for this URI may
        // receive it.
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = uri
            addCategory(Intent.CATEGORY_BROWSABLE)
        }
        activity.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        // Only ActivityNotFoundException is caught. Returning false keeps the modal open, and the
        // caller blocks the unsupported navigation.
        logger.logE("No app found to handle URL scheme", e)
        false
    }
}
