/*
 * Draws a search top bar with a back button, a rounded input box holding a search icon, a
 * single-line text field and a clear button, and a right-hand action that is either a search label
 * or a filters icon. The field's text and cursor live in a local TextFieldValue. Every edit, focus
 * change and click is sent out through searchEventCallback as a SearchAction, and searchUiState
 * flows back in to decide what is visible and to overwrite the text. Three SearchViewModel event
 * flows are collected for as long as the bar is composed. A reset event drops focus and the
 * keyboard, a submit event empties queryFlow, and a focus event refocuses the field with new text.
 */
package com.torsano.ui.compose.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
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
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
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
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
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
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerDrawable
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.conditional
import com.torsano.ui.common.debounceClickable
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.search.SearchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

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
    // Attached to the BasicTextField below, so both the one-time auto-focus and the view model's
    // focus events land on the text field.
    val focusRequester = remember { FocusRequester() }
    // Nullable because no software keyboard controller may be available, which is why every show
    // and hide call below uses a safe call.
    val keyboard: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Keeps the selection as well as the text, so the cursor position survives recomposition. It
    // is plain remember, not saveable, so after recreation the text comes back only through the
    // searchUiState.searchText effect.
    val textFieldValue = remember {
        mutableStateOf(TextFieldValue(""))
    }
    // Longest query the field accepts; longer input is cut off
    val maxSearchChars = 32
    // Tied to this composition, so the collectors launched in it are cancelled when SearchTopBar
    // leaves the screen.
    val keyboardScope: CoroutineScope = rememberCoroutineScope()
    // The host view is the way to reach the window insets controller that hides the IME on reset.
    val view = LocalView.current
    // Set by onFocusChanged on the back button box and read by its conditional border.
    val isButtonFocused = remember { mutableStateOf(false)}
    // Despite its name, this tracks focus of the right-hand action box, whose conditional border
    // reads it.
    val isInputFieldFocused = remember { mutableStateOf(false)}
    // Contrasting colour for the search label: the primary white on a dark theme, the primary
    // black on a light one.
    val backgroundColor: Color = if(theme.isDark()) { Color(theme.colors.white.primary) } else {
        Color(theme.colors.black.primary)
    }
    // rememberSaveable lets the flag survive activity recreation, so the field is auto-focused
    // only on the first entry and not again after, for example, a rotation.
    var startedAutoFocus = rememberSaveable { mutableStateOf(false) }

    // Keyed on Unit, so this runs once per entry into the composition, and the saved flag stops
    // any repeat.
    LaunchedEffect(Unit) {
        if(!startedAutoFocus.value) {
            focusRequester.requestFocus()
            startedAutoFocus.value = true
        }
    }

    // Keyed on Unit so each collector is started only once; all three run in parallel in
    // keyboardScope.
    LaunchedEffect(Unit) {
        keyboardScope.launch {
            // On a reset, focus is cleared first, then the IME is hidden through the insets
            // controller; if getWindowInsetsController returns null, only the focus is cleared.
            searchViewModel.resetEvents.collect {
                focusManager.clearFocus()
                ViewCompat.getWindowInsetsController(view)?.hide(WindowInsetsCompat.Type.ime())
            }
        }
        keyboardScope.launch {
            searchViewModel.submitEvents.collect {
                // A submit event replaces the view model's query with an empty string; the local
                // field value is not touched here.
                searchViewModel.queryFlow.update {
                    ""
                }
            }
        }
        keyboardScope.launch {
            // The event carries the text to show. For "cats" the field gets focus and the text
            // with the cursor at TextRange(4). This path sets the local value directly and sends
            // no SearchTextChanged.
            searchViewModel.focusEvents.collect {
                focusRequester.requestFocus()
                textFieldValue.value = TextFieldValue(
                    text = it,
                    selection = TextRange(it.length)
                )
            }
        }
    }

    // Overwrites the local value only when the state's text differs, so ordinary typing, whose
    // onValueChange already set the same text, keeps the user's cursor. An external change such as
    // a clear to "" replaces the text and puts the cursor at the end.
    LaunchedEffect(searchUiState.searchText) {
        if(searchUiState.searchText != textFieldValue.value.text) {
            textFieldValue.value = TextFieldValue(
                text = searchUiState.searchText,
                selection = TextRange(searchUiState.searchText.length)
            )
        }
    }

    // The regular weight of the theme font, shared by the typed text and the placeholder.
    val fontFamily = theme.font.getFontFamily(
        ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.REGULAR
    )

    // The outer bar is laid out left to right: back button, spacer, input box with weight 1, then
    // the action box.
    Row(
        modifier = modifier
            .height(searchToolbarHeight)
            .fillMaxWidth()
            .padding(
                start = 8.dp,
                end = 8.dp,
                top = 4.dp,
                bottom = 0.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The back button is a square as tall as the toolbar. It shows a 2dp border only while
        // focused, which marks it during keyboard or D-pad navigation, has no ripple because
        // indication is null, and sends BackButton on click.
        Box(Modifier.size(searchToolbarHeight)
            .onFocusChanged { isButtonFocused.value = it.isFocused }
            .conditional(isButtonFocused.value) {
                border(
                    width = 2.dp,
                    color = Color(if (theme.isDark()) theme.colors.white.primary else theme.colors.black.primary)
                )
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                searchEventCallback.invoke(SearchAction.BackButton)
            },
            contentAlignment = Alignment.TopStart
        ) {
        // The back icon is either a packaged drawable or a remote file loaded with Coil; for the
        // remote case the bundled left chevron is passed as the fallback painter.
        Icon(
            painter = when (val backIcon = searchTheme.backIcon) {
                is StorytellerDrawable.DrawableResource -> painterResource(id = backIcon.drawable)
                is StorytellerDrawable.DrawableFile -> rememberAsyncImagePainter(
                    model = backIcon.url,
                    fallback = painterResource(id = R.drawable.storyteller_ic_new_chevron_left)
                )
            },
            contentDescription = stringResource(id = R.string.storyteller_accessibility_backBtn),
            tint = Color(searchTheme.input.iconColor),
            )}
        Spacer(modifier = Modifier.width(8.dp))
        val context = LocalContext.current
        // Weight 1 gives the input box all the width left over after the back button and the
        // action box; the box itself is not a focus target.
        Box(modifier = Modifier
            .height(40.dp)
            .weight(1f)
            .background(
                color = Color(searchTheme.input.backgroundColor),
                shape = RoundedCornerShape(searchTheme.input.cornerRadius.dp)
            )
            .focusable(false),
            contentAlignment = Alignment.Center
        ) {
        Row(
            modifier = Modifier.focusable(false),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // A decorative search glyph that invisibleToUser hides from accessibility services, so
            // only the field is announced.
            Icon(
                painter = painterResource(id = R.drawable.storyteller_ic_search_small),
                contentDescription = stringResource(id = R.string.storyteller_accessibility_searchBtn),
                tint = Color(searchTheme.input.iconColor),
                modifier = Modifier.semantics { invisibleToUser() }
                    .padding(start = 8.dp)
                    .size(20.dp)
                    .focusable(false)
            )
        // The keyboard is the Password type with autocorrect off, so suggestions stay away. The
        // Search IME action is offered only when no keyboard action is loading and the text is not
        // empty, otherwise None. While loading, keyboardActions falls back to the defaults, so
        // onSearch sends nothing.
        BasicTextField(
            value = textFieldValue.value,
            onValueChange = { fieldText ->
                var newValue = fieldText
                if (newValue.text.length > maxSearchChars) {
                    // Input longer than maxSearchChars is cut: pasting 40 characters keeps the
                    // first 32, and that cut text is what gets stored and sent.
                    newValue = newValue.copy(text = newValue.text.take(maxSearchChars))
                }
                textFieldValue.value = newValue
                searchEventCallback.invoke(SearchAction.SearchTextChanged(newValue.text))
            },
            modifier = Modifier
                .weight(1f)
                .onFocusChanged {
                    // Every focus gain and loss of the field is reported, not only changes from
                    // the user.
                    searchEventCallback.invoke(SearchAction.OnFocusChanged(it.isFocused))
                }
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .padding(horizontal = 2.dp)
                .background(color = Color.Transparent)
                .semantics {
                    // The state description is a fixed string, while the content description comes
                    // from localized resources.
                    stateDescription = "Search field"
                    contentDescription = context.resources.getString(R.string.storyteller_accessibility_searchBox)
                },
            readOnly = false,
            textStyle = TextStyle.Default.copy(
                color = Color(searchTheme.input.textColor),
                fontSize = searchTheme.input.textSize.sp,
                fontFamily = fontFamily,
                textAlign = TextAlign.Start,
                lineHeight = searchTheme.input.lineHeight.sp
            ),
            keyboardOptions = if (!searchUiState.isKeyboardActionLoading && textFieldValue.value.text.isNotEmpty()) KeyboardOptions.Default.copy(
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Search
            ) else KeyboardOptions.Default.copy(
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.None
            ),
            keyboardActions = if (searchUiState.isKeyboardActionLoading) KeyboardActions.Default else KeyboardActions(
                onSearch = {
                    keyboard?.hide()
                    focusManager.clearFocus()
                    searchEventCallback.invoke(SearchAction.OnSearchTriggered(searchUiState.noSearchResults))
                }),
            singleLine = true,
            cursorBrush = SolidColor(Color(searchTheme.input.textColor)),
            decorationBox = { innerTextField ->
                if (textFieldValue.value.text.isEmpty()) {
                    // The placeholder is drawn only while the field is empty; innerTextField is
                    // drawn after it, so the cursor still shows on top.
                    Text(
                        text = stringResource(id = R.string.storyteller_search_search),
                        color = Color(searchTheme.input.placeholderTextColor),
                        style = LocalTextStyle.current.copy(
                            color = Color(searchTheme.input.placeholderTextColor),
                            fontSize = searchTheme.input.textSize.sp,
                            fontFamily = fontFamily,
                            lineHeight = searchTheme.input.lineHeight.sp
                        )
                    )
                }
                innerTextField()
            },
        )
            // Visibility comes from state, not from the local text. A click sends ClearClick and
            // keeps the keyboard up; the field empties once the new searchText reaches the effect
            // above.
            if (searchUiState.clearButtonVisibility) {
                IconButton(
                    onClick = {
                        searchEventCallback.invoke(SearchAction.ClearClick)
                        keyboard?.show()
                    },
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(20.dp)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.storyteller_ic_clear_small),
                        contentDescription = stringResource(id = R.string.storyteller_accessibility_clearBtn),
                        tint = Color(searchTheme.input.iconColor)
                    )
                }
            }
        }
        }
        // Shared by both right-hand buttons, with no indication drawn for either.
        val actionInteractionSource = remember { MutableInteractionSource() }
        // Action run by whichever button is currently shown on the right
        val currentButtonCallback = remember {
            // Holds the click action of whichever right-hand button was composed last. It stays
            // null until one is shown, so a click before then does nothing.
            mutableStateOf<(() -> Unit)?>(null)
        }
        // The whole action box is clickable with a 1000ms debounce against rapid repeats, runs the
        // current callback, and shows a 2dp border while focused.
        Box(modifier = Modifier
            .debounceClickable(
                enabled = true,
                debounceInterval = 1000L,
                role = Role.Image,
                onClick = {
                    currentButtonCallback.value?.invoke()
                }
            )
            .onFocusChanged { isInputFieldFocused.value = it.isFocused }
            .conditional(isInputFieldFocused.value) {
                // Uses the same contrasting colour as the back button's focus border.
                border(
                    width = 2.dp,
                    color = Color(if (theme.isDark()) theme.colors.white.primary else theme.colors.black.primary)
                )
            }
            .wrapContentSize()
            .padding(
                start = 8.dp,
                top = 4.dp,
                end = 8.dp
            ),
            contentAlignment = Alignment.TopStart
        ) {
            // The search label takes precedence; the filters icon shows only when searchBtnVisible
            // is false and searchFilters is true.
            if (searchUiState.searchBtnVisible) {
                // Hides the keyboard, drops focus, and sends OnSearchTriggered with
                // noSearchResults as read at this composition.
                val onSearch: () -> Unit = {
                    keyboard?.hide()
                    focusManager.clearFocus()
                    searchEventCallback.invoke(SearchAction.OnSearchTriggered(searchUiState.noSearchResults))
                }

                // Assigned during composition, so the box's debounced click always runs the action
                // for the button now on screen.
                currentButtonCallback.value = onSearch

                // The label's own click is enabled only when the state's searchText is not empty,
                // and it runs the same stored callback as the box.
                Text(
                    text = stringResource(id = R.string.storyteller_search_search),
                    color = backgroundColor,
                    modifier = Modifier
                        .focusable(true)
                        .align(Alignment.Center)
                        .clickable(
                            interactionSource = actionInteractionSource,
                            indication = null,
                            enabled = searchUiState.searchText.isNotEmpty(),
                            onClick = {
                                currentButtonCallback.value?.invoke()
                            })
                        .semantics {
                            // The label is announced with its own localized description rather
                            // than its visible text.
                            contentDescription = context.resources.getString(R.string.storyteller_accessibility_searchSubmitBtn)
                        }
                )
            } else if (searchUiState.searchFilters) {
                // Sends OnSearchFiltersClick only; it leaves focus and the keyboard as they are.
                val onSearchFiltersClick: () -> Unit = {
                    searchEventCallback.invoke(SearchAction.OnSearchFiltersClick)
                }

                // Replaces any earlier search callback, so the box's click now opens the filters.
                currentButtonCallback.value = onSearchFiltersClick

                // The filters icon is a toolbar-height square whose tint, background and corner
                // radius come from the filterButton theme.
                Image(
                    painter = painterResource(id = R.drawable.storyteller_ic_new_filters_icon),
                    contentDescription = stringResource(id = R.string.storyteller_accessibility_searchFilterBtn),
                    colorFilter = ColorFilter.tint(Color(searchTheme.filterButton.iconColor)),
                    modifier = Modifier
                        .focusable(true)
                        .size(searchToolbarHeight)
                        .background(
                            color = Color(searchTheme.filterButton.backgroundColor),
                            shape = RoundedCornerShape(searchTheme.filterButton.cornerRadius.dp)
                        )
                        .align(Alignment.Center)
                        .clickable(
                            interactionSource = actionInteractionSource,
                            indication = null
                        ) {
                            // The same stored callback is run whether the click reaches the image
                            // or the surrounding debounced box.
                            currentButtonCallback.value?.invoke()
                        }
                )
            }
        }
    }
}
