/*
 * Shows a web page in a full-screen modal bottom sheet, with a header, a load progress bar, an
 * overflow menu and in-page JavaScript alerts. LinkModal owns all the state and the single
 * WebView. It installs a WebChromeClient and a WebViewClient whose callbacks write back into that
 * state. It then passes plain values and lambdas down through the private composables, which only
 * render and report clicks. The sheet moves through WaitingToShow, Visible, Dismissing and
 * Dismissed: it appears once the first page commits visible content, and onDismiss is called at
 * most once. Navigations to other hosts or non-web schemes are handed to other apps through
 * activity intents.
 */
package com.torsano.ui.compose.components.link

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.JsResult
import android.webkit.RenderProcessGoneDetail
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.FileChooserParams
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
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.torsano.R
import com.torsano.data.platform.LoggingService
import com.torsano.device.sharing.IntentLauncher
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.bottomsheet.WebViewConfigurator
import com.torsano.ui.common.LifecycleUtils
import com.torsano.ui.compose.categories.util.getComposeFontFamily
import com.torsano.ui.di.AppComponent
import com.torsano.ui.di.ComponentLocator
import kotlinx.coroutines.launch

/**
 * Every state holder is keyed on url, so a new url resets the phase, progress, title and pending
 * callbacks and builds a new WebView. The old WebView is destroyed by the DisposableEffect below.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LinkModal(
    url: String,
    theme: UiTheme.Theme,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // May be null; the navigation helpers then return false, so every link loads inside the
    // WebView.
    val activity = LifecycleUtils.findActivity(context)
    val loggingService = remember {
        (ComponentLocator.get() as AppComponent).platformProvider.get()
    }
    val colors = rememberLinkModalColors(theme)
    val fontFamily = getComposeFontFamily(theme.font, context)
    val animationDuration = remember {
        context.resources.getInteger(android.R.integer.config_shortAnimTime)
    }
    // The clients are created once per effect, so they capture this state wrapper rather than the
    // lambda, and dismissal always reaches the caller's latest onDismiss.
    val currentOnDismiss by rememberUpdatedState(onDismiss)
    // Skipping the partial state makes show() go straight to fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()
    // Host of the opening url, passed through normalizeHost, is the reference the navigation
    // policy compares later links against. A url that fails to parse gives a null host.
    val initialHost = remember(url) {
        LinkNavigationPolicy.normalizeHost(runCatching { Uri.parse(url).host }.getOrNull())
    }
    var phase by remember(url) { mutableStateOf(LinkModalPhase.WaitingToShow) }
    var showMenu by remember(url) { mutableStateOf(false) }
    var canGoBack by remember(url) { mutableStateOf(false) }
    var canGoForward by remember(url) { mutableStateOf(false) }
    var progress by remember(url) { mutableIntStateOf(0) }
    var isPageReady by remember(url) { mutableStateOf(false) }
    var title by remember(url) { mutableStateOf("") }
    var currentUrl by remember(url) { mutableStateOf(url) }
    var jsAlertState by remember(url) { mutableStateOf<JsAlertState?>(null) }
    // Pending file-chooser callback from the page. It is invoked once and then cleared, by the
    // picker result, a newer chooser request or disposal.
    var uploadCallback by remember(url) { mutableStateOf<ValueCallback<Array<Uri>>?>(null) }

    // The sheet stays composed while Dismissing, so its hide animation can run before it leaves
    // the composition.
    val showBottomSheet = phase == LinkModalPhase.Visible || phase == LinkModalPhase.Dismissing
    val uiState = LinkModalUiState(
        phase == LinkModalPhase.Visible,
        progress,
        isPageReady,
        jsAlertState
    )

    // Sends the picked files (whatever parseResult yields, possibly null when nothing was chosen)
    // to the waiting page, then drops the callback so it is never invoked twice.
    val filePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        uploadCallback?.onReceiveValue(FileChooserParams.parseResult(result.resultCode, result.data))
        uploadCallback = null
    }

    // A fresh WebView per url and context. The same instance is later handed to AndroidView, so it
    // is never recreated by recomposition.
    val webView = remember(context, url) {
        WebView(context).also { WebViewConfigurator.configure(it) }
    }

    // Only the first commit-visible event shows the sheet. Later page loads, or events after
    // dismissal started, leave the phase alone.
    fun showSheetIfNeeded() {
        if (phase == LinkModalPhase.WaitingToShow) {
            phase = LinkModalPhase.Visible
        }
    }

    // The Dismissed check makes this idempotent. The hide coroutine, a sheet dismiss request and a
    // render crash can all reach it, but the caller hears about it only once.
    fun completeDismiss() {
        if (phase != LinkModalPhase.Dismissed) {
            phase = LinkModalPhase.Dismissed
            currentOnDismiss()
        }
    }

    // Visible goes to Dismissing and animates the sheet down before completing. Repeat calls
    // during or after that are ignored.
    fun dismissWithAnimation() {
        when (phase) {
            // The sheet was never shown, so there is nothing to animate
            LinkModalPhase.WaitingToShow -> completeDismiss()
            LinkModalPhase.Visible -> {
                phase = LinkModalPhase.Dismissing
                coroutineScope.launch {
                    sheetState.hide()
                    completeDismiss()
                }
            }
            LinkModalPhase.Dismissing,
            LinkModalPhase.Dismissed -> Unit
        }
    }

    // The sheet reports this after the user has already swiped it away or tapped outside it, so
    // there is nothing left to animate.
    fun dismissAfterSheetHidden() {
        completeDismiss()
    }

    fun updateNavigationState() {
        canGoBack = webView.canGoBack()
        canGoForward = webView.canGoForward()
    }

    // Back first walks the page's own history and closes the modal only when there is none left.
    fun handleBackPress() {
        if (webView.canGoBack()) {
            webView.goBack()
            updateNavigationState()
        } else {
            dismissWithAnimation()
        }
    }

    // A null title or url shows as an empty header line instead of keeping the previous page's
    // values.
    fun updatePageState(view: WebView?, pageUrl: String?) {
        title = view?.title ?: ""
        currentUrl = pageUrl ?: ""
        canGoBack = webView.canGoBack()
        canGoForward = webView.canGoForward()
    }

    // Composing the sheet is not enough to raise it; show() runs once showBottomSheet turns true
    // and animates it to expanded.
    LaunchedEffect(showBottomSheet) {
        if (showBottomSheet && !sheetState.isVisible) {
            sheetState.show()
        }
    }

    // The clients are installed before loadUrl, so the first page's progress, commit-visible and
    // finish events reach this state. Without them the phase would never leave WaitingToShow.
    // Progress of 100 marks the page ready; it is never set back to false for the same url.
    DisposableEffect(webView, initialHost) {
        webView.webChromeClient = createLinkModalWebChromeClient(
            loggingService,
            onCancelFileChooser = {
                uploadCallback?.onReceiveValue(null)
                uploadCallback = null
            },
            onFilePathCallback = { uploadCallback = it },
            onDismissJsAlert = {
                jsAlertState?.result?.cancel()
                jsAlertState = null
            },
            onJsAlert = { jsAlertState = it },
            onLaunchFileChooser = { intent -> filePickerLauncher.launch(intent) },
            onProgress = { newProgress ->
                progress = newProgress
                if (newProgress >= 100) {
                    isPageReady = true
                }
            },
            onPageUpdated = { view, pageUrl -> updatePageState(view, pageUrl) }
        )
        // initialHost is fixed for this effect, so later in-page navigations are judged against
        // the opening url's host, not the current page.
        webView.webViewClient = createLinkModalWebViewClient(
            host = initialHost,
            loggingService = loggingService,
            activity = activity,
            webView = webView,
            onPageVisible = { showSheetIfNeeded() },
            onDismiss = { dismissWithAnimation() },
            onPageUpdated = { view, pageUrl -> updatePageState(view, pageUrl) }
        )
        webView.loadUrl(url)
        // Answers any waiting upload with null and cancels any open alert, so the page is not left
        // blocked. The WebView is then destroyed and must not be used again.
        onDispose {
            uploadCallback?.onReceiveValue(null)
            uploadCallback = null
            jsAlertState?.result?.cancel()
            jsAlertState = null
            webView.stopLoading()
            webView.destroy()
        }
    }

    // Nothing is drawn while WaitingToShow, although the WebView is already loading the page.
    if (showBottomSheet) {
        LinkModalBottomSheet(
            modifier = modifier,
            colors = colors,
            fontFamily = fontFamily,
            animationDuration = animationDuration,
            sheetState = sheetState,
            showMenu = showMenu,
            canGoBack = canGoBack,
            canGoForward = canGoForward,
            title = title,
            url = currentUrl,
            uiState = uiState,
            webView = webView,
            onBackPress = ::handleBackPress,
            onClose = ::dismissWithAnimation,
            onDismissRequest = ::dismissAfterSheetHidden,
            onShowMenu = {
                updateNavigationState()
                showMenu = true
            },
            onHideMenu = { showMenu = false },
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
                showMenu = false
                shareLink(context, webView.url, loggingService)
            },
            onOpenInBrowser = {
                showMenu = false
                webView.url?.let { openInBrowser(context, it, loggingService) }
            },
            onJsAlertDismiss = {
                jsAlertState?.result?.cancel()
                jsAlertState = null
            },
            onJsAlertConfirm = {
                jsAlertState?.result?.confirm()
                jsAlertState = null
            }
        )
    }
}

/**
 * Each color switches between a light and a dark resource by theme.isDark(). The progress color
 * comes from the theme's primary color instead. The bundle is rebuilt only when one of the five
 * colors changes.
 */
@Composable
private fun rememberLinkModalColors(theme: UiTheme.Theme): LinkModalColors {
    val primary = colorResource(
        if (theme.isDark()) R.color.storyteller_link_primary_color_dark
        else R.color.storyteller_link_primary_color
    )
    val secondary = colorResource(
        if (theme.isDark()) R.color.storyteller_link_secondary_color_dark
        else R.color.storyteller_link_secondary_color
    )
    val background = colorResource(
        if (theme.isDark()) R.color.storyteller_link_surface_color_dark
        else R.color.storyteller_link_surface_color
    )
    val progressBackground = colorResource(
        if (theme.isDark()) R.color.storyteller_link_progress_background_dark
        else R.color.storyteller_link_progress_background
    )
    val progress = Color(theme.colors.primary)
    return remember(primary, secondary, background, progress, progressBackground) {
        LinkModalColors(primary, secondary, background, progress, progressBackground)
    }
}

/**
 * Square corners, no drag handle and zero window insets make the sheet fill the screen edge to
 * edge. Status-bar spacing is applied inside the content instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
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
    title: String,
    url: String,
    uiState: LinkModalUiState,
    webView: WebView,
    onBackPress: () -> Unit,
    onClose: () -> Unit,
    onDismissRequest: () -> Unit,
    onShowMenu: () -> Unit,
    onHideMenu: () -> Unit,
    onGoBack: () -> Unit,
    onGoForward: () -> Unit,
    onReload: () -> Unit,
    onShare: () -> Unit,
    onOpenInBrowser: () -> Unit,
    onJsAlertDismiss: () -> Unit,
    onJsAlertConfirm: () -> Unit
) {
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier.fillMaxWidth(),
        sheetState = sheetState,
        shape = RoundedCornerShape(0),
        containerColor = colors.background,
        dragHandle = null,
        contentWindowInsets = { WindowInsets(0, 0, 0, 0) }
    ) {
        // Placed inside the sheet content, so system back is routed to onBackPress only while the
        // sheet is composed.
        BackHandler(onBack = onBackPress)
        LinkModalContent(
            modifier = Modifier,
            uiState = uiState,
            colors = colors,
            fontFamily = fontFamily,
            animationDuration = animationDuration,
            showMenu = showMenu,
            canGoBack = canGoBack,
            canGoForward = canGoForward,
            title = title,
            url = url,
            webView = webView,
            onClose = onClose,
            onShowMenu = onShowMenu,
            onHideMenu = onHideMenu,
            onGoBack = onGoBack,
            onGoForward = onGoForward,
            onReload = onReload,
            onShare = onShare,
            onOpenInBrowser = onOpenInBrowser,
            onJsAlertDismiss = onJsAlertDismiss,
            onJsAlertConfirm = onJsAlertConfirm
        )
    }
}

/**
 * The children are stacked in order: page, then menu overlay, then alert dialog. The menu
 * therefore draws over the page and catches taps before it.
 */
@Composable
private fun LinkModalContent(
    modifier: Modifier,
    uiState: LinkModalUiState,
    colors: LinkModalColors,
    fontFamily: FontFamily,
    animationDuration: Int,
    showMenu: Boolean,
    canGoBack: Boolean,
    canGoForward: Boolean,
    title: String,
    url: String,
    webView: WebView,
    onClose: () -> Unit,
    onShowMenu: () -> Unit,
    onHideMenu: () -> Unit,
    onGoBack: () -> Unit,
    onGoForward: () -> Unit,
    onReload: () -> Unit,
    onShare: () -> Unit,
    onOpenInBrowser: () -> Unit,
    onJsAlertDismiss: () -> Unit,
    onJsAlertConfirm: () -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .statusBarsPadding()
            .background(colors.background)
    ) {
        LinkModalPageContent(
            uiState = uiState,
            colors = colors,
            fontFamily = fontFamily,
            animationDuration = animationDuration,
            title = title,
            url = url,
            webView = webView,
            onClose = onClose,
            onShowMenu = onShowMenu
        )
        if (showMenu) {
            LinkModalMenu(
                colors = colors,
                fontFamily = fontFamily,
                canGoBack = canGoBack,
                canGoForward = canGoForward,
                onDismiss = onHideMenu,
                onGoBack = onGoBack,
                onGoForward = onGoForward,
                onReload = onReload,
                onShare = onShare,
                onOpenInBrowser = onOpenInBrowser
            )
        }
        LinkModalJsAlertDialog(
            state = uiState.jsAlertState,
            onDismiss = onJsAlertDismiss,
            onConfirm = onJsAlertConfirm
        )
    }
}

/**
 * The header is followed by a fixed 2dp row and the web area, which takes all remaining height.
 */
@Composable
private fun LinkModalPageContent(
    uiState: LinkModalUiState,
    colors: LinkModalColors,
    fontFamily: FontFamily,
    animationDuration: Int,
    title: String,
    url: String,
    webView: WebView,
    onClose: () -> Unit,
    onShowMenu: () -> Unit
) {
    Column(modifier = Modifier.fillMaxSize()) {
        LinkModalHeader(
            title = title,
            url = url,
            fontFamily = fontFamily,
            colors = colors,
            onClose = onClose,
            onMenuClick = onShowMenu
        )
        val progress = uiState.progress
        // The bar shows only for 1 to 99. For example, 45 draws at 0.45, while 0 (not started) and
        // 100 (done) show the spacer instead.
        if (progress in 1 until 100) {
            LinearProgressIndicator(
                progress = { uiState.progress / 100f },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp),
                color = colors.progress,
                trackColor = colors.progressBackground
            )
        } else {
            // Keeps the layout stable while no progress bar is shown
            Spacer(modifier = Modifier.height(2.dp))
        }
        LinkModalWebViewContent(
            modifier = Modifier.weight(1f),
            showWebView = uiState.showWebView,
            colors = colors,
            animationDuration = animationDuration,
            webView = webView
        )
    }
}

/**
 * The WebView fades in over animationDuration once showWebView turns true. Until then a
 * background-colored box fills the area.
 */
@Composable
private fun LinkModalWebViewContent(
    modifier: Modifier = Modifier,
    showWebView: Boolean,
    colors: LinkModalColors,
    animationDuration: Int,
    webView: WebView
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(colors.background)
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        AnimatedVisibility(
            visible = showWebView,
            enter = fadeIn(animationSpec = tween(durationMillis = animationDuration))
        ) {
            // The factory returns the existing WebView rather than building one, so its page and
            // history survive recomposition.
            AndroidView(
                factory = { webView },
                modifier = Modifier.fillMaxSize()
            )
        }
        if (!showWebView) {
            // Covers the web view and swallows touches until the page is ready
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colors.background)
                    .clickable(interactionSource = interactionSource, indication = null) {}
            )
        }
    }
}

/**
 * Confirm (OK) and dismiss (outside tap or back) are separate callbacks. LinkModal maps them to
 * confirm and cancel on the page's JsResult. The title shows the url of the page that raised the
 * alert.
 */
@Composable
private fun LinkModalJsAlertDialog(
    state: JsAlertState?,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    if (state != null) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(onClick = onConfirm) {
                    Text(text = stringResource(android.R.string.ok))
                }
            },
            title = { Text(text = state.url) },
            text = { Text(text = state.message) }
        )
    }
}

/**
 * Close sits on the left, title and url share the weighted middle, and the menu button sits on the
 * right. Both texts are cut to one ellipsized line.
 */
@Composable
private fun LinkModalHeader(
    title: String,
    url: String,
    fontFamily: FontFamily,
    colors: LinkModalColors,
    onClose: () -> Unit,
    onMenuClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onClose) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                tint = colors.primary
            )
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 4.dp)
        ) {
            Text(
                text = title,
                color = colors.primary,
                fontSize = 15.sp,
                fontFamily = fontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = url,
                color = colors.secondary,
                fontSize = 11.sp,
                fontFamily = fontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        IconButton(onClick = onMenuClick) {
            Icon(
                imageVector = Icons.Default.MoreVert,
                contentDescription = null,
                tint = colors.primary
            )
        }
    }
}

/**
 * A full-screen transparent layer holding a tap-catcher and a menu card.
 */
@Composable
private fun LinkModalMenu(
    colors: LinkModalColors,
    fontFamily: FontFamily,
    canGoBack: Boolean,
    canGoForward: Boolean,
    onDismiss: () -> Unit,
    onGoBack: () -> Unit,
    onGoForward: () -> Unit,
    onReload: () -> Unit,
    onShare: () -> Unit,
    onOpenInBrowser: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
    ) {
        // Used without indication, so tapping outside the menu closes it with no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // Tapping outside the menu closes it
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(interactionSource = interactionSource, indication = null) { onDismiss() }
        )
        // Declared after the tap-catcher, so it sits above it and its items receive their own
        // taps. The 48dp top padding places it below the header's menu button.
        Surface(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 48.dp, end = 8.dp),
            color = colors.background,
            tonalElevation = 4.dp
        ) {
            Column {
                LinkModalMenuItem("Share", colors, fontFamily, onShare)
                LinkModalMenuItem("Open in browser", colors, fontFamily, onOpenInBrowser)
                // Back and Forward appear only when the history snapshot taken on menu open allows
                // them. Share, Open in browser and Refresh are always listed.
                if (canGoBack) {
                    LinkModalMenuItem("Back", colors, fontFamily, onGoBack)
                }
                if (canGoForward) {
                    LinkModalMenuItem("Forward", colors, fontFamily, onGoForward)
                }
                LinkModalMenuItem("Refresh", colors, fontFamily, onReload)
            }
        }
    }
}

@Composable
private fun LinkModalMenuItem(
    text: String,
    colors: LinkModalColors,
    fontFamily: FontFamily,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the whole padded row is the tap target.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 10.dp),
        color = colors.primary,
        fontSize = 15.sp,
        fontFamily = fontFamily
    )
}

/**
 * Turns WebView chrome events into the plain callbacks LinkModal passes in. The clients keep no
 * state of their own; the pending upload callback and alert live in LinkModal's state.
 */
private fun createLinkModalWebChromeClient(
    loggingService: LoggingService,
    onCancelFileChooser: () -> Unit,
    onFilePathCallback: (ValueCallback<Array<Uri>>?) -> Unit,
    onDismissJsAlert: () -> Unit,
    onJsAlert: (JsAlertState) -> Unit,
    onLaunchFileChooser: (Intent) -> Unit,
    onProgress: (Int) -> Unit,
    onPageUpdated: (WebView?, String?) -> Unit
): WebChromeClient = object : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        onProgress(newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        onPageUpdated(view, view?.url)
    }

    // Any earlier pending request is answered first. The new callback is stored, and then the
    // picker intent is launched. Returning true tells the WebView the result will come later
    // through the stored callback.
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        onCancelFileChooser()
        onFilePathCallback(filePathCallback)
        // With no params or no intent there is nothing to launch, so the stored callback is
        // dropped and false is returned.
        val intent = fileChooserParams?.createIntent()
        if (intent == null) {
            onFilePathCallback(null)
            return false
        }
        return try {
            onLaunchFileChooser(intent)
            true
        } catch (e: ActivityNotFoundException) {
            loggingService.logE("Failed to open file chooser", e)
            onFilePathCallback(null)
            false
        }
    }

    // Returning true takes over the alert: the page waits until the dialog calls confirm or cancel
    // on result. Any alert still open is cancelled first, so only one is pending at a time.
    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        onDismissJsAlert()
        onJsAlert(JsAlertState(url.orEmpty(), message.orEmpty(), result))
        return true
    }
}

/**
 * Turns page-load events into LinkModal callbacks and decides, by URL scheme, whether a navigation
 * stays in the WebView. Returning true means the link was handed elsewhere and the WebView does
 * not load it; false lets it load.
 */
private fun createLinkModalWebViewClient(
    host: String?,
    loggingService: LoggingService,
    activity: Activity?,
    webView: WebView,
    onPageVisible: () -> Unit,
    onDismiss: () -> Unit,
    onPageUpdated: (WebView?, String?) -> Unit
): WebViewClient = object : WebViewClient() {
    // The first visible content is what raises the sheet, so it never shows an empty page.
    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        onPageVisible()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // With no request url, the WebView loads as usual.
        val uri = request?.url ?: return false
        return when (uri.scheme) {
            "http", "https" -> handleHttpNavigation(request, uri, host, loggingService, activity)
            "intent" -> tryToOpenOtherApplication(uri, webView, loggingService, activity)
            "market" -> tryToNavigateToMarket(uri, webView, activity)
            else -> handleCustomSchemes(uri, loggingService, activity)
        }
    }

    // Returning true reports that the crash was handled, so the app process is not killed. The
    // modal closes instead of showing the dead WebView.
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        onDismiss()
        return true
    }

    // Refreshes the title, url and history flags once a page finishes, including pages reached
    // through in-page links.
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        onPageUpdated(view, url)
    }
}

/**
 * Sends the current page url as plain text with ACTION_SEND. A null url is shared as an empty
 * string, and a missing handler is only logged.
 */
private fun shareLink(context: Context, url: String?, loggingService: LoggingService) {
    val intent = Intent().apply {
        putExtra(Intent.EXTRA_TEXT, url ?: "")
        type = "text/plain"
        action = Intent.ACTION_SEND
    }
    try {
        IntentLauncher(context, intent, null).launch()
    } catch (e: ActivityNotFoundException) {
        loggingService.logE("Failed to find sharing app", e)
    }
}

/**
 * Builds a browsable ACTION_VIEW intent for the page url. When no app can take it, the failure is
 * only logged.
 */
private fun openInBrowser(context: Context, url: String, loggingService: LoggingService) {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse(url)
        addCategory(Intent.CATEGORY_BROWSABLE)
    }
    try {
        IntentLauncher(context, intent, null).launch()
    } catch (e: ActivityNotFoundException) {
        loggingService.logE("Failed to open browser", e)
    }
}

/**
 * Keeps the link in the WebView (false) for sub-frame loads, links the policy accepts against the
 * opening host, or when there is no activity. Otherwise it opens the link in an external app.
 * Example: a main-frame tap to a host the policy rejects starts an external viewer. If no app is
 * found, it returns false and the WebView loads the link itself.
 */
private fun handleHttpNavigation(
    request: WebResourceRequest,
    uri: Uri,
    host: String?,
    loggingService: LoggingService,
    activity: Activity?
): Boolean {
    if (!request.isForMainFrame ||
        LinkNavigationPolicy.shouldHandleInsideWebView(host, uri) ||
        activity == null
    ) {
        return false
    }
    return try {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = uri
            addCategory(Intent.CATEGORY_BROWSABLE)
        }
        activity.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        loggingService.logE("No app found to handle external link", e)
        false
    }
}

/**
 * Handles "intent:" URLs by parsing them into a real Intent and starting it.
 */
private fun tryToOpenOtherApplication(
    uri: Uri,
    webView: WebView,
    loggingService: LoggingService,
    activity: Activity?
): Boolean {
    if (activity == null) {
        return false
    }
    return try {
        val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
        // Intents from web content must only reach browsable activities
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // Clearing the explicit component and the selector leaves resolution to action, data and
        // categories, so the URL cannot pick a specific component.
        intent.component = null
        intent.selector = null
        try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            // When no app matches, the intent's browser_fallback_url extra is loaded in the
            // WebView if present and true is returned. Otherwise the failure is logged and false
            // is returned.
            val fallbackUrl = intent.getStringExtra("browser_fallback_url")
            if (!fallbackUrl.isNullOrEmpty()) {
                webView.loadUrl(fallbackUrl)
                true
            } else {
                loggingService.logE("No app found to handle intent and no fallback URL", e)
                false
            }
        }
    } catch (e: Exception) {
        loggingService.logE("Failed to parse intent URL", e)
        false
    }
}

/**
 * Limits the view intent to the store app package. When that app is missing, it builds the store's
 * web details page from the link's id parameter, e.g. id=a.b gives details?id=a.b, and loads it in
 * the WebView.
 */
private fun tryToNavigateToMarket(uri: Uri, webView: WebView, activity: Activity?): Boolean {
    if (activity == null) {
        return false
    }
    return try {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = uri
            setPackage("com.android.vending")
        }
        activity.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        // No Play Store app, show the store page in the web view instead
        webView.loadUrl(
            Uri.parse("http://play.google.com/store/apps/details")
                .buildUpon()
                .appendQueryParameter("id", uri.getQueryParameter("id"))
                .build()
                .toString()
        )
        true
    }
}

/**
 * Any other scheme gets a plain ACTION_VIEW intent with the URI as data. If no app can handle it,
 * the failure is logged and false is returned, so the WebView attempts the load itself.
 */
private fun handleCustomSchemes(uri: Uri, loggingService: LoggingService, activity: Activity?): Boolean {
    if (activity == null) {
        return false
    }
    return try {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = uri
        }
        activity.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        loggingService.logE("No app found to handle URL scheme", e)
        false
    }
}
