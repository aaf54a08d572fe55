/*
 * Draws a category page: a 56dp top bar with a back button, the category title and an optional
 * follow toggle, then a themed divider, then the category results with search-state overlays below
 * them. Every colour comes from categoriesUiState.theme, which switches between its white and
 * black primaries by isDark(). The follow toggle's icon URL comes from getIconUrl, and
 * getAsyncPainter loads it with a placeholder chosen by the same followed flag. User actions leave
 * only through onClickBack and onClickFollow, and the followed state is passed in by the caller.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.torsano.ui.common.conditional
import com.torsano.ui.compose.categories.results.CategoryResults
import com.torsano.ui.compose.categories.results.NoCategoriesFound

@Deprecated("This is not used, remove")
@Composable
internal fun CategoryScreen(
    categoriesUiState: CategoriesUiState,
    storiesDataModel: StorytellerStoriesDataModel,
    clipsDataModel: StorytellerClipsDataModel,
    showFollow: Boolean,
    isFollowed: Boolean,
    clipCategory: StorytellerCategory,
    modifier: Modifier = Modifier,
    onClickBack: () -> Unit,
    onClickFollow: (follow: Boolean) -> Unit
) {
    val theme = categoriesUiState.theme
    // Text and background use opposite primaries, so dark theme gives white text on black and
    // light theme gives black text on white.
    val textColor = Color(if (theme.isDark()) theme.colors.white.primary else theme.colors.black.primary)
    val backgroundColor = Color(if (theme.isDark()) theme.colors.black.primary else theme.colors.white.primary)
    // The focus flags survive recomposition through remember. Each one is written by its box's
    // onFocusChanged and read by conditional in the same modifier chain to draw the focus border.
    val isBackButtonFocused = remember { mutableStateOf( false) }
    val isFollowButtonFocused = remember { mutableStateOf( false) }

    Box(
        modifier = modifier.fillMaxSize(),
    ) {

        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(backgroundColor),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The focus listener and border come before clickable and size in the chain, so a
                // focused 48dp back target gets a 2dp outline in the high-contrast colour.
                Box(
                    modifier = Modifier
                        .onFocusChanged { isBackButtonFocused.value = it.isFocused }
                        .conditional(isBackButtonFocused.value) {
                            border(2.dp, if (theme.isDark()) Color.White else Color.Black)
                        }
                        .clickable { onClickBack() }
                        .size(48.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.storyteller_ic_back),
                        contentDescription = stringResource(R.string.storyteller_accessibility_backBtn),
                        tint = textColor
                    )
                }
                // A null displayTitle becomes an empty string, so the row still keeps its three
                // slots for SpaceBetween.
                Text(
                    text = clipCategory.displayTitle ?: "",
                    style = MaterialTheme.typography.titleLarge.copy(
                        color = textColor,
                        fontWeight = FontWeight.Bold,
                    )
                )
                if (showFollow) {
                    // The 48dp box is centred by wrapContentSize after the end padding. A click
                    // asks the caller to follow when not followed and to unfollow when followed.
                    Box(
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .size(48.dp)
                            .wrapContentSize(Alignment.Center)
                            .onFocusChanged { isFollowButtonFocused.value = it.isFocused }
                            .conditional(isFollowButtonFocused.value) {
                                border(2.dp, if (theme.isDark()) Color.White else Color.Black)
                            }
                            .clickable { onClickFollow(!isFollowed) }
                            .semantics {
                                // The spoken label names the click's action. For example,
                                // isFollowed true with the title News gives "Unfollow News". It is
                                // built from English literals, not string resources.
                                contentDescription =
                                    "${if (isFollowed) "Unfollow" else "Follow"} ${clipCategory.displayTitle ?: ""}"
                            },
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The URL is null when there is no settings theme or no icon configured
                        // for this theme and state.
                        val url = getIconUrl(theme.isDark(), isFollowed, categoriesUiState.settingsTheme)
                        val painter = getAsyncPainter(url, isFollowed)
                        // A remote icon is drawn at 48dp with Color.Unspecified so its own colours
                        // show. With a null or blank URL, the icon keeps its intrinsic size and
                        // takes textColor like the back arrow.
                        Icon(
                            painter = painter,
                            contentDescription = null,
                            modifier = if (url.isNullOrBlank()) Modifier else Modifier.size(48.dp),
                            tint = if (url.isNullOrBlank()) textColor else Color.Unspecified
                        )
                    }
                } else {
                    // An empty 48dp box fills the trailing slot so SpaceBetween still places the
                    // title between two equal-width ends.
                    Box(modifier = Modifier.size(48.dp))
                }
            }
            Divider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = if (theme.isDark()) {
                    // The divider colour comes from colour resources instead of the theme object,
                    // with one resource for dark and one for light.
                    colorResource(id = R.color.storyteller_categories_bottom_border_dark)
                } else {
                    colorResource(id = R.color.storyteller_categories_bottom_border_light)
                }
            )
            // The results box and the overlay box are siblings in the Column, so the overlays are
            // laid out below the results and do not cover them.
            Box(
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp),
                contentAlignment = Alignment.TopStart
            ) {
                CategoryResults(
                    categoriesUiState = categoriesUiState,
                    storiesDataModel = storiesDataModel,
                    clipsDataModel = clipsDataModel
                )
            }
            Box(
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // These two checks are independent, so the empty-results message and the spinner
                // both appear if both flags are set.
                if (categoriesUiState.hasSearchNoSearchResults) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        NoCategoriesFound(textColor)
                    }
                }
                if (categoriesUiState.searchInProgress) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.wrapContentSize(),
                            color = textColor
                        )
                    }
                }
            }
        }
    }
}

/**
 * Returns a remembered Coil painter for url. The placeholder matches the followed state: the
 * unfollow drawable when isFollowed is true, the follow drawable otherwise. Both branches call
 * rememberAsyncImagePainter, so the painter is remembered either way.
 */
@Composable
fun getAsyncPainter(
    url: String?,
    isFollowed: Boolean
): AsyncImagePainter = if (isFollowed) {
    rememberAsyncImagePainter(
        model = url,
        placeholder = painterResource(R.drawable.ic_storyteller_category_unfollow)
    )
} else {
    rememberAsyncImagePainter(
        model = url,
        placeholder = painterResource(R.drawable.ic_storyteller_category_follow)
    )
}


/**
 * Picks one of four icon URLs from the settings theme by dark or light and by followed or
 * unfollowed. For example, a dark theme with isFollowed true reads
 * dark.categoryScreen.followIcons.followed. Any null along the chain, including a null
 * settingsTheme, makes the result null.
 */
internal fun getIconUrl(
    isDarkTheme: Boolean,
    isFollowed: Boolean,
    settingsTheme: SettingsTheme?
) = if (isDarkTheme) {
    if (isFollowed) {
        settingsTheme?.dark?.categoryScreen?.followIcons?.followed
    } else {
        settingsTheme?.dark?.categoryScreen?.followIcons?.unfollowed
    }
} else {
    if (isFollowed) {
        settingsTheme?.light?.categoryScreen?.followIcons?.followed
    } else {
        settingsTheme?.light?.categoryScreen?.followIcons?.unfollowed
    }
}
