/*
 * Draws a category page with a header row (back button, category title and an optional follow
 * toggle), a divider, the category results, and overlays for an empty search or a search in
 * progress. All colors come from the theme in the UI state, choosing the white or black primary
 * shade by isDark. The follow toggle's icon URL comes from getIconUrl, reading the settings theme,
 * and is loaded through getAsyncPainter. Clicks only report back to the caller; the follow state
 * itself is never changed here. The focus state of the two header buttons is kept in remembered
 * local flags, and these drive their borders.
 */
package com.torsano.ui.compose.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import com.torsano.R
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.ui.common.thenIf
import com.torsano.ui.compose.categories.results.CategoryResults
import com.torsano.ui.compose.categories.results.NoCategoriesFound

@Deprecated("This is not used, remove")
@Composable
fun CategoryScreen(
    categoriesUiState: CategoriesUiState,
    storiesDataModel: StorytellerStoriesDataModel,
    clipsDataModel: StorytellerClipsDataModel,
    showFollow: Boolean,
    isFollowed: Boolean,
    clipCategory: StorytellerCategory,
    modifier: Modifier = Modifier,
    onClickBack: () -> Unit,
    onClickFollow: (Boolean) -> Unit,
) {
    val theme = categoriesUiState.theme
    // Text takes the opposite shade to the background: white primary on a dark theme, black
    // primary on a light one.
    val defaultTextColor = Color(if (theme.isDark()) theme.colors.white.primary else theme.colors.black.primary)
    val defaultBackgroundColor = if (theme.isDark()) theme.colors.black.primary else theme.colors.white.primary

    // Remembered so the focus borders survive recomposition. Both flags start false each time the
    // screen enters composition.
    var backBtnFocused by remember { mutableStateOf(false) }
    var followBtnFocused by remember { mutableStateOf(false) }
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(color = Color(defaultBackgroundColor)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The focus observer sits ahead of clickable, which supplies the focus target, so
                // it reports that target's state. thenIf receives the flag and the border block,
                // so the border follows focus on the next recomposition.
                Box(modifier = Modifier
                    .onFocusChanged {
                        backBtnFocused = it.isFocused
                    }
                    .thenIf(backBtnFocused) {
                        border(
                            width = 2.dp, color = if (theme.isDark()) Color.White else Color.Black
                        )
                    }
                    .clickable { onClickBack() }
                    .size(48.dp), contentAlignment = Alignment.TopStart
                ) {
                    Icon(
                        painter = painterResource(R.drawable.storyteller_ic_back),
                        contentDescription = stringResource(R.string.storyteller_accessibility_backBtn),
                        tint = defaultTextColor
                    )
                }
                // A null title is shown as an empty string, so the row keeps its three slots.
                Text(text = clipCategory.displayTitle ?: "", style = MaterialTheme.typography.titleLarge.copy(
                    color = defaultTextColor, fontWeight = FontWeight.Bold
                ))
                if (showFollow) {
                    // The click passes the toggled isFollowed value, so the caller is asked to
                    // follow when not followed. The semantics label below is the only spoken
                    // description, because the inner Icon has a null contentDescription.
                    Box(
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .size(48.dp)
                            .wrapContentSize(Alignment.Center)
                            .onFocusChanged { followBtnFocused = it.isFocused }
                            .thenIf(followBtnFocused) {
                                border(
                                    width = 2.dp,
                                    color = if (theme.isDark()) Color.White else Color.Black
                                )
                            }
                            .clickable { onClickFollow(!isFollowed) }
                            .semantics {
                                // The label is built from the state. For example, isFollowed true
                                // with title "News" gives "Unfollow News", and false gives "Follow
                                // News".
                                contentDescription =
                                    (if (isFollowed) "Unfollow" else "Follow") + " ${clipCategory.displayTitle ?: ""}"
                            },
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The URL depends on both the theme and the follow state, so it is looked
                        // up again whenever either one changes.
                        val iconUrl = getIconUrl(
                            isDarkTheme = theme.isDark(),
                            isFollowed = isFollowed,
                            settingsTheme = categoriesUiState.settingsTheme
                        )
                        // A remote icon is forced to 48dp. Without a URL, the Icon keeps its
                        // default sizing.
                        val followTextIconModifier = if (!iconUrl.isNullOrBlank()) Modifier.size(48.dp) else Modifier

                        val painter = getAsyncPainter(iconUrl, isFollowed)
                        // Color.Unspecified leaves a remote icon's own colors untouched. Without a
                        // URL, the icon is tinted with the text color like the back arrow.
                        Icon(
                            painter = painter,
                            contentDescription = null,
                            modifier = Modifier.then(followTextIconModifier),
                            tint = if (!iconUrl.isNullOrBlank()) Color.Unspecified else defaultTextColor
                        )
                    }
                } else {
                    // An empty 48dp box matches the back button's width, so SpaceBetween still
                    // centres the title when there is no follow button.
                    Box(
                        modifier = Modifier.size(48.dp)
                    )
                }
            }

            // The divider color comes from a pair of color resources, chosen by the theme.
            Divider(modifier = Modifier.fillMaxWidth(), thickness = 1.dp, color = colorResource(if (theme.isDark()) R.color.storyteller_categories_bottom_border_dark else R.color.storyteller_categories_bottom_border_light))

            Box(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 0.dp)
            ) {
                // The results are inset 16dp on each side and 8dp from the top, matching the
                // overlay box below.
                CategoryResults(
                    categoriesUiState = categoriesUiState,
                    storiesDataModel = storiesDataModel,
                    clipsDataModel = clipsDataModel
                )
            }
        }

        // This box is declared after the Column inside the same Box, so it draws on top of the
        // results. The two flags are checked independently, so both overlays can appear at once.
        Box(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 0.dp)
        ) {
            if (categoriesUiState.hasSearchNoSearchResults) {
                Box( modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    NoCategoriesFound(this, defaultTextColor)
                }
            }
            if (categoriesUiState.searchInProgress) {
                Box( modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(
                        modifier = Modifier.wrapContentSize(),
                        color = defaultTextColor
                    )
                }
            }
        }
    }
}

/**
 * The placeholder is chosen from the follow state: a followed category shows the unfollow
 * drawable, and an unfollowed one shows the follow drawable. Either painter loads iconUrl as its
 * model.
 */
@Composable
internal fun getAsyncPainter(iconUrl: String?, isFollowed: Boolean): AsyncImagePainter {
    val painter = if (isFollowed) {
        rememberAsyncImagePainter(
            model = iconUrl,
            placeholder = painterResource(R.drawable.ic_storyteller_category_unfollow)
        )
    } else {
        rememberAsyncImagePainter(
            model = iconUrl,
            placeholder = painterResource(R.drawable.ic_storyteller_category_follow)
        )
    }
    return painter
}

/**
 * A plain function with no composable context. It walks the nullable settings chain for the active
 * theme. For example, a dark theme with isFollowed false reads
 * dark.categoryScreen.followIcons.notFollowed. Any null link returns null, and callers treat null
 * or blank as no remote icon.
 */
fun getIconUrl(
    isDarkTheme: Boolean,
    isFollowed: Boolean,
    settingsTheme: SettingsTheme?
): String? =
    if (isDarkTheme) {
        if (isFollowed) {
            settingsTheme?.dark?.categoryScreen?.followIcons?.followed
        } else {
            settingsTheme?.dark?.categoryScreen?.followIcons?.notFollowed
        }
    } else {
        if (isFollowed) {
            settingsTheme?.light?.categoryScreen?.followIcons?.followed
        } else {
            settingsTheme?.light?.categoryScreen?.followIcons?.notFollowed
        }
    }
