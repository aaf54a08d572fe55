/*
 * Renders the empty state for search: an icon, a title and a hint message stacked and centered,
 * with colors, sizes, casing and font all taken from the two theme arguments. The view reads no
 * global state, so the caller picks the light or dark variant by what it passes. The two previews
 * resolve the global Storyteller theme, or build a default one when none is set, and hand in its
 * light or dark sub-themes.
 */
package com.torsano.ui.compose.search.results

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torsano.R
import com.torsano.Storyteller
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder
import com.torsano.ui.common.textCase
import com.torsano.ui.compose.getFontFamily

/**
 * Composable function for displaying "No Search Results" view.
 */
@Composable
internal fun SearchNoResultsView(
    theme: UiTheme.Theme,
    searchTheme: UiTheme.Theme.SearchTheme,
    modifier: Modifier = Modifier
) {
    // This one section holds the icon tint and separate title and message styles, and every styled
    // element below reads from it.
    val noResultsTheme = searchTheme.noResults

    // One regular-weight family is resolved once and shared by the title and the message, so the
    // two texts never differ in weight.
    val fontFamily = theme.font.getFontFamily(StorytellerFontWeight.REGULAR)

    // The Box fills the space it is given and centers the column inside it, and the test tag lets
    // UI tests find the empty state.
    Box(
        modifier = modifier
            .fillMaxSize()
            .testTag("storyteller_search_no_results"),
        contentAlignment = Alignment.Center
    ) {

        // Centered wrapContentSize inside fillMaxWidth lets the column shrink to its content while
        // staying horizontally centered.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize(align = Alignment.Center)
        ) {
            // The content description reuses the title string, so accessibility services announce
            // the same words the title shows.
            Icon(
                painter = painterResource(id = R.drawable.storyteller_search_ic_no_results),
                contentDescription = stringResource(R.string.storyteller_search_no_results),
                modifier = Modifier.size(140.dp),
                tint = Color(noResultsTheme.iconColor),
            )

            Spacer(modifier = Modifier.height(12.dp))

            // textCase applies the theme's configured casing to the localized string before it is
            // shown.
            Text(
                text = textCase(
                    noResultsTheme.title.textCase,
                    stringResource(id = R.string.storyteller_search_no_results)
                ),
                modifier = Modifier
                    .wrapContentSize(),
                color = Color(noResultsTheme.title.textColor),
                fontSize = noResultsTheme.title.textSize.sp,
                lineHeight = noResultsTheme.title.lineHeight.sp,
                fontFamily = fontFamily
            )

            Spacer(modifier = Modifier.height(12.dp))

            // The 34dp horizontal padding on each side narrows the hint, so long messages wrap and
            // center instead of running edge to edge.
            Text(
                text = textCase(
                    noResultsTheme.message.textCase,
                    stringResource(id = R.string.storyteller_search_no_results_hint)
                ),
                modifier = Modifier
                    .wrapContentSize()
                    .padding(horizontal = 34.dp),
                color = Color(noResultsTheme.message.textColor),
                fontSize = noResultsTheme.message.textSize.sp,
                lineHeight = noResultsTheme.message.lineHeight.sp,
                fontFamily = fontFamily,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun SearchNoResultsLightPreview() {
    val theme = Storyteller.theme

    // When no global theme is set, a theme named "default" is built with both light and dark
    // variants, so the preview can render.
    val uiTheme = theme ?: UiThemeBuilder().apply {
        setName("default")
    }.build(ThemeType.LIGHT_AND_DARK)

    // The background is applied here because the view draws none of its own, and it uses the
    // search background color of the same variant.
    SearchNoResultsView(
        theme = uiTheme.light,
        searchTheme = uiTheme.light.search,
        modifier = Modifier
            .background(Color(uiTheme.light.search.backgroundColor))
    )
}

@Preview(showBackground = true)
@Composable
private fun SearchNoResultsDarkPreview() {
    val theme = Storyteller.theme

    val uiTheme = theme ?: UiThemeBuilder().apply {
        setName("default")
    }.build(ThemeType.LIGHT_AND_DARK)

    // This mirrors the light preview but passes the dark sub-theme and its background color.
    SearchNoResultsView(
        theme = uiTheme.dark,
        searchTheme = uiTheme.dark.search,
        modifier = Modifier
            .background(Color(uiTheme.dark.search.backgroundColor))
    )
}
