/*
 * Draws the search screen's top bar: a back button, a rounded query field with a search icon and a
 * clear button, and a trailing box that shows either a text "Search" button or a filters image.
 * User input goes out through searchEventCallback as SearchAction values, while searchUiState
 * drives the text, the clear button, which trailing button shows and whether the keyboard action
 * is live. Events from SearchViewModel flows feed back into the field: they move focus, hide the
 * keyboard, reset the query or fill in submitted text. A shared onClickAction holds whatever the
 * visible trailing button should do, so the debounced outer box and the inner button run the same
 * code.
 */
package com.torsano.ui.compose.search

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import coil.compose.rememberAsyncImagePainter
import com.torsano.R
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.thenIf
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.search.SearchViewModel
import kotlinx.coroutines.launch

/**
 * The opt-in covers the experimental invisibleToUser semantics call on the search icon.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun SearchTopBar(
    modifier: Modifier = Modifier,
    theme: UiTheme.Theme,
    searchTheme: UiTheme.Theme.SearchTheme,
    searchViewModel: SearchViewModel,
    searchUiState: SearchUiState,
    searchEventCallback: (SearchAction) -> Unit,
) {
    // This one requester is attached to the text field, so every requestFocus call in this
    // composable targets the query input.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()
    val view = LocalView.current

    // Field text and cursor are local state; the LaunchedEffect keyed on searchText copies in
    // outside changes, and onValueChange reports local edits back.
    var textFieldValue by remember { mutableStateOf(TextFieldValue("")) }
    var isSearchFocused by remember { mutableStateOf(false) }
    // Tracks focus on the trailing action box so it can draw a focus border, just as
    // isSearchFocused does for the back button.
    var isBoxFocused by remember { mutableStateOf(false) }
    // Saved across recreation, so the field grabs focus on first entry only and not again after a
    // configuration change.
    val isInitialFocusRequested = rememberSaveable { mutableStateOf(false) }

    // Action run by the search button or the filters button
    var onClickAction: (() -> Unit)? by remember { mutableStateOf(null) }

    // Runs once per composition entry; together with the saved flag, a rotation does not pop the
    // keyboard again.
    LaunchedEffect(Unit) {
        if (!isInitialFocusRequested.value) {
            focusRequester.requestFocus()
            isInitialFocusRequested.value = true
        }
    }
    // Keyed on Unit, so the three collectors start once and live as long as this composable is in
    // the tree; each launch keeps its own collect loop from blocking the others.
    LaunchedEffect(Unit) {
        // Clear focus and hide the keyboard on select events
        coroutineScope.launch {
            // Each select event drops focus from the field and hides the IME through the window
            // insets controller of the hosting view.
            searchViewModel.selectEvents.collect {
                focusManager.clearFocus()
                ViewCompat.getWindowInsetsController(view)?.hide(WindowInsetsCompat.Type.ime())
            }
        }
        // Reset the query on clear events
        coroutineScope.launch {
            searchViewModel.clearEvents.collect {
                // Writes to the view model's query flow and not to textFieldValue; the field only
                // updates once that change comes back as searchUiState.searchText.
                searchViewModel.queryFlow.value = ""
            }
        }
        // Put submitted text into the field with the cursor at its end
        coroutineScope.launch {
            // Focuses the field, then sets the text with the cursor collapsed at its end; for
            // "cats" the range is TextRange(4).
            searchViewModel.submitEvents.collect { query ->
                focusRequester.requestFocus()
                textFieldValue = TextFieldValue(query, TextRange(query.length))
            }
        }
    }

    // Copies outside changes to searchText into the field, but only when they differ. This keeps
    // the user's cursor in place on echoes of its own edits. For example, a state of "cat" while
    // the field holds "ca" sets the field to "cat" with the cursor at 3.
    LaunchedEffect(searchUiState.searchText) {
        if (searchUiState.searchText != textFieldValue.text) {
            textFieldValue = TextFieldValue(searchUiState.searchText, TextRange(searchUiState.searchText.length))
        }
    }

    // The contrast colour: white on dark themes and black on light ones. It is used for the Search
    // label, and the same choice is made inline for both focus borders.
    val primary = if (theme.isDark()) {
        theme.colors.white.primary
    } else {
        theme.colors.black.primary
    }
    // The back icon is either a bundled drawable or a remote file loaded by Coil, which falls back
    // to the chevron drawable if it cannot load the image.
    val painter = when (val backIcon = searchTheme.backIcon) {
        is ThemeBuilder.StorytellerResource.StorytellerDrawable.DrawableResource -> {
            painterResource(backIcon.drawable)
        }
        is ThemeBuilder.StorytellerResource.StorytellerDrawable.DrawableFile -> {
            rememberAsyncImagePainter(
                model = backIcon.url,
                fallback = painterResource(R.drawable.storyteller_ic_new_chevron_left),
            )
        }
    }
    // Resolves the theme font at regular weight, and both the typed text and the placeholder use
    // it.
    val fontFamily = getFontFamily(
        theme.font,
        ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.REGULAR,
    )
    // The search IME action is offered only when there is text and no action is loading
    val keyboardOptions = if (searchUiState.isKeyboardActionLoading
        || textFieldValue.text.isEmpty()
    ) {
        // With no text, or while an action is loading, the IME shows no Search key, so an empty
        // query cannot be submitted from the keyboard. Both branches keep autocorrect off.
        KeyboardOptions(
            autoCorrect = false,
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.None,
        )
    } else {
        KeyboardOptions(
            autoCorrect = false,
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Search,
        )
    }

    // May be null when no software keyboard controller is available, which is why every use goes
    // through a safe call.
    val controller = LocalSoftwareKeyboardController.current
    // While loading, KeyboardActions.Default attaches no custom search handler. Otherwise the IME
    // Search key clears focus and sends OnSearchTriggered with the current noSearchResults flag.
    val keyboardActions = if (searchUiState.isKeyboardActionLoading) {
        KeyboardActions.Default // Use default actions while loading
    } else {
        KeyboardActions(
            onSearch = {
                controller?.hide()
                focusManager.clearFocus()

                searchEventCallback(SearchAction.OnSearchTriggered(searchUiState.noSearchResults))
            },
        )
    }
    // Back button + search input with clear button + search or filters button

    Row(
        modifier = modifier
            .height(searchToolbarHeight)
            .fillMaxWidth()
            .padding(start = 8.dp, top = 4.dp, end = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The back button is a square as tall as the toolbar. It has no ripple, and it gets a 2dp
        // contrast border only while it holds focus, as reported by onFocusChanged.
        Box(
            modifier = Modifier
                .size(searchToolbarHeight)
                .onFocusChanged { focusState ->
                    // Change state with focus
                    isSearchFocused = focusState.isFocused
                }
                .thenIf(isSearchFocused) {
                    // thenIf adds this border only when isSearchFocused is true; otherwise the
                    // modifier chain continues unchanged.
                    this.border(
                        width = 2.dp,
                        color = Color(if (theme.isDark()) theme.colors.white.primary else theme.colors.black.primary),
                    )
                }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { searchEventCallback(SearchAction.BackButton) },
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            Icon(
                painter = painter,
                contentDescription = stringResource(R.string.storyteller_accessibility_backBtn),
                tint = Color(searchTheme.input.iconColor),
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        val context = LocalContext.current
        // The input pill fills the space left in the row through weight(1f), using the theme's
        // background colour and corner radius, and is focusable as a whole.
        Box(
            modifier = Modifier
                .height(40.dp)
                .weight(1f)
                .background(
                    color = Color(searchTheme.input.backgroundColor),
                    shape = RoundedCornerShape(searchTheme.input.cornerRadius.dp),
                )
                .focusable(),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                modifier = Modifier.focusable(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(R.drawable.storyteller_ic_search_small),
                    contentDescription = stringResource(R.string.storyteller_accessibility_searchBtn),
                    modifier = Modifier
                        .semantics(mergeDescendants = false){
                            // Hides the decorative magnifier from accessibility services so that
                            // the field's own description is the one announced.
                            invisibleToUser()
                        }
                        .padding(start = 8.dp)
                        .size(20.dp)
                        .focusable(),
                    tint = Color(searchTheme.input.iconColor),
                )
                // Single-line input with the theme's text style. The decorationBox draws the
                // placeholder under the real text field only while the text is empty.
                BasicTextField(
                    value = textFieldValue,
                    onValueChange = {
                        if (it.text.length <= 32) {
                            // Edits longer than 32 characters are cut to their first 32; pasting
                            // 40 characters keeps 32, and the callback always gets the value that
                            // was actually stored.
                            textFieldValue = it
                        } else {
                            textFieldValue = it.copy(text = it.text.take(32))
                        }
                        searchEventCallback(SearchAction.SearchTextChanged(textFieldValue.text))
                    },
                    modifier = Modifier
                        .weight(1f)
                        .onFocusChanged {
                            // Every focus change of the field is sent to the caller as
                            // OnFocusChanged, alongside the local focus tracking.
                            searchEventCallback(SearchAction.OnFocusChanged(it.isFocused))
                        }
                        .fillMaxWidth()
                        .focusRequester(focusRequester)
                        .padding(horizontal = 4.dp / 2)
                        .background(Color.Transparent)
                        .semantics(mergeDescendants = false) {
                            // Sets both a state and a content description so the field is
                            // announced as the search box even while its text is empty.
                            stateDescription = "Search field"
                            contentDescription = context.resources.getString(R.string.storyteller_accessibility_searchBox)
                        },
                    textStyle = TextStyle.Default.copy(
                        color = Color(searchTheme.input.textColor),
                        fontSize = searchTheme.input.textSize.sp,
                        textAlign = TextAlign.Start,
                        fontFamily = fontFamily, // Apply the loaded typeface
                        lineHeight = searchTheme.input.lineHeight.sp,
                    ),
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    singleLine = true,
                    cursorBrush = SolidColor(Color(searchTheme.input.textColor)),
                    decorationBox = { innerTextField ->
                        if (textFieldValue.text.isEmpty()) {
                            // The placeholder reuses the "Search" string and the field's font
                            // metrics so that it lines up with the text typed over it.
                            Text(
                                text = stringResource(R.string.storyteller_search_search), // Placeholder
                                color = Color(searchTheme.input.placeholderTextColor),
                                style = LocalTextStyle.current.copy(
                                    color = Color(searchTheme.input.placeholderTextColor),
                                    fontSize = searchTheme.input.textSize.sp,
                                    fontFamily = fontFamily,
                                    lineHeight = searchTheme.input.lineHeight.sp,
                                ),
                            )
                        }
                        innerTextField()
                    },
                )
                // Clear button
                if (searchUiState.clearButtonVisibility) {
                    // Shown only when the UI state says so. A click sends ClearClick and shows the
                    // keyboard again; the text itself resets through the clear-events collector.
                    IconButton(
                        onClick = {
                            searchEventCallback(SearchAction.ClearClick)
                            controller?.show()
                        },
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .size(20.dp),
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.storyteller_ic_clear_small),
                            contentDescription = stringResource(R.string.storyteller_accessibility_clearBtn),
                            tint = Color(searchTheme.input.iconColor),
                        )
                    }
                }
            }
        }
        // Shared by the inner Search text and the filters image, so both report presses to one
        // source.
        val actionInteractionSource = remember { MutableInteractionSource() }
        // Minimum gap in milliseconds between two runs of onClickAction from the outer box.
        val debounceInterval = 1000L
        // Trailing action box: a debounced click on the whole box, a focus border like the back
        // button's, and content chosen by searchBtnVisible first, then searchFilters.
        Box(
            modifier = Modifier
                // Debounced click that runs the current action
                .composed(
                    fullyQualifiedName = "com.torsano.ui.common.debounceClickable",
                    key1 = "nulltrue1000" + Role.Image.toString(),
                    inspectorInfo = debugInspectorInfo {
                        name = "debounceClickable"
                        properties["enabled"] = true
                        properties["debounceInterval"] = debounceInterval
                        properties["role"] = Role.Image
                        properties["onClick"] = { onClickAction?.invoke() }
                    },
                ) {
                    // Starts at 0, so the first click always passes because the current time minus
                    // 0 is far above 1000.
                    var lastClickTime by remember { mutableLongStateOf(0L) }
                    Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        role = Role.Image,
                    ) {
                        val currentTime = System.currentTimeMillis()
                        // A click runs only if at least a second has passed since the last
                        // accepted one. Clicks at 5000, 5600 and 6000 ms run, are skipped and run,
                        // since 600 is under 1000.
                        if (currentTime - lastClickTime >= debounceInterval) {
                            lastClickTime = currentTime
                            onClickAction?.invoke()
                        }
                    }
                }
                .onFocusChanged { focusState ->
                    isBoxFocused = focusState.isFocused
                }
                .thenIf(isBoxFocused){
                    this.border(2.dp, Color(if (theme.isDark()) theme.colors.white.primary else theme.colors.black.primary))
                }
                .wrapContentSize()
                .padding(start = 8.dp, top = 4.dp, end = 8.dp), // Add spacing between the text and the filter
            contentAlignment = Alignment.TopStart,
        ) {
            // The Search text button wins over the filters button when both flags are set.
            if (searchUiState.searchBtnVisible) {
                // The inner clickable is enabled only when the query is non-empty, and it calls
                // onClickAction directly without the outer debounce.
                Text(
                    text = stringResource(R.string.storyteller_search_search),
                    modifier = Modifier
                        .focusable(enabled = true)
                        .align(Alignment.Center)
                        .clickable(
                            interactionSource = actionInteractionSource,
                            indication = null,
                            enabled = searchUiState.searchText.isNotEmpty(),
                            onClick = { onClickAction?.invoke() },
                        )
                        .semantics(mergeDescendants = false){
                            contentDescription = context.resources.getString(R.string.storyteller_accessibility_searchSubmitBtn)
                        },
                    color = Color(primary),
                )
                // Assigned during composition, so the box's click always runs the action for the
                // button shown now. It hides the keyboard, clears focus, then triggers the search.
                onClickAction = {
                    controller?.hide()
                    focusManager.clearFocus()
                    searchEventCallback(SearchAction.OnSearchTriggered(searchUiState.noSearchResults))
                }
            } else if (searchUiState.searchFilters) {
                // In filters mode the shared action only asks the caller to open the search
                // filters.
                onClickAction = {
                    searchEventCallback(SearchAction.OnSearchFiltersClick)
                }
                // The filters image is toolbar-height square, tinted and rounded from the
                // filterButton theme section.
                Image(
                    painter = painterResource(id = R.drawable.storyteller_ic_new_filters_icon),
                    contentDescription = stringResource(R.string.storyteller_accessibility_searchFilterBtn),
                    modifier = Modifier
                        .focusable(enabled = true)
                        .size(searchToolbarHeight)
                        .background(
                            color = Color(searchTheme.filterButton.backgroundColor),
                            shape = RoundedCornerShape(searchTheme.filterButton.cornerRadius.dp),
                        )
                        .align(Alignment.Center)
                        .clickable(
                            interactionSource = actionInteractionSource,
                            indication = null,
                        ) {
                            // Reads onClickAction at click time, so it runs whichever action the
                            // latest composition stored.
                            onClickAction?.invoke() // Invoke the dynamic callback when clicked
                        },
                    colorFilter = ColorFilter.tint(Color(searchTheme.filterButton.iconColor)),
                )
            }
        }
    }
}
