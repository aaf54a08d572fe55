/*
 * Renders one search-suggestion row: a round search icon, the suggestion text with the first
 * case-insensitive match of the typed query in bold, and a trailing fill-in icon. The row and the
 * icon each report a different SearchAction through one callback, both carrying the current query
 * and the suggestion. Colours, text size and line height come from the search theme; the font
 * family comes from the general theme. Two previews render it with long text in the light theme
 * and with a short match in the dark theme.
 */
package com.torsano.ui.compose.search.suggestion

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torsano.R
import com.torsano.Storyteller
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.compose.components.search.DrawableImage
import com.torsano.ui.compose.search.SearchAction

/**
 * The caller owns all state: this composable only formats what it is given and forwards taps to
 * searchEventCallback.
 */
@Composable
internal fun SearchSuggestionItem(
    modifier: Modifier,
    theme: UiTheme.Theme,
    searchTheme: UiTheme.Theme.SearchTheme,
    suggestion: String,
    searchEventCallback: (SearchAction) -> Unit,
    searchText: String
) {
    val textColor = searchTheme.suggestions.textColor
    // Keyed on query, suggestion and colour, so the styled string is rebuilt only when one of
    // these changes, not on every recomposition.
    val formattedText = remember(searchText, suggestion, textColor) {
        buildAnnotatedString {
            // Checking contains first guarantees indexOf below finds a match and never returns -1.
            // An empty query falls through to the plain branch, so nothing is bolded.
            if (searchText.isNotEmpty() && suggestion.contains(searchText, ignoreCase = true)) {
                // Only the first occurrence is highlighted. For example, suggestion "Premier
                // League highlights" with query "league" gives startIndex 8 and endIndex 14.
                val startIndex = suggestion.indexOf(searchText, ignoreCase = true)
                val endIndex = startIndex + searchText.length
                // Using that example, "Premier " stays plain, "League" is bold, and " highlights"
                // stays plain. The bold part keeps the suggestion's own casing, not the query's.
                append(suggestion.substring(0, startIndex))
                withStyle(style = SpanStyle(color = Color(searchTheme.suggestions.textColor), fontWeight = FontWeight.Bold)) {
                    append(suggestion.substring(startIndex, endIndex))
                }
                append(suggestion.substring(endIndex))
            } else {
                append(suggestion)
            }
        }
    }
    // Row and fill-in icon get separate interaction sources, so their press states are tracked
    // apart; with indication set to null, neither shows a ripple.
    val selectAutoCompleteInteractionSource = remember { MutableInteractionSource() }
    val autoCompleteClick = remember { MutableInteractionSource() }
    // Padding goes only below the item, which leaves a gap under each row.
    val bottomPadding = 8.dp
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(38.dp)
            .padding(start = 16.dp, end = 16.dp, bottom = bottomPadding)
            .clickable(
                interactionSource = selectAutoCompleteInteractionSource,
                indication = null
            ) {
                // Tapping anywhere on the row except the fill-in icon selects the whole
                // suggestion.
                searchEventCallback(
                    SearchAction.SuggestionSelected(
                        searchText = searchText,
                        suggestion = suggestion
                    )
                )
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The leading icon is 36dp, the same as the trailing icon, so both ends of the row have a
        // fixed width.
        DrawableImage(
            modifier = (Modifier).size(36.dp),
            drawable = R.drawable.storyteller_ic_search_round,
            backgroundColor = searchTheme.suggestions.iconBackgroundColor,
            primaryColor = searchTheme.suggestions.iconColor,
            imageSize = 36.dp
        )
        // weight(1f) gives the text all width left between the two icons. Long suggestions are cut
        // to two lines with an ellipsis instead of pushing the icons out of view.
        Text(
            text = formattedText,
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp)
                .semantics(mergeDescendants = false) {
                    contentDescription = "Perform search for item $formattedText"
                },
            color = Color(searchTheme.suggestions.textColor),
            fontSize = searchTheme.suggestions.textSize.sp,
            fontFamily = getFontFamily(theme.font, ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.REGULAR),
            textAlign = TextAlign.Start,
            lineHeight = searchTheme.suggestions.lineHeight.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // The icon has its own clickable, so taps on it are handled here and not by the row's
        // clickable.
        Icon(
            painter = painterResource(R.drawable.storyteller_ic_fill_in),
            contentDescription = "use suggestion ${formattedText.text}",
            modifier = Modifier
                .size(36.dp)
                .padding(4.dp)
                .clickable(
                    interactionSource = autoCompleteClick,
                    indication = null
                ) {
                    // FillInSuggestion differs from SuggestionSelected: it is sent only from this
                    // icon, carrying the same query and suggestion values.
                    searchEventCallback(
                        SearchAction.FillInSuggestion(
                            searchText = searchText,
                            suggestion = suggestion
                        )
                    )
                },
            tint = Color(searchTheme.suggestions.iconColor)
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun SearchSuggestionItemLongTextPreview() {
    // When Storyteller.theme is null, the preview builds a default theme with light and dark
    // variants and then uses the light one.
    val theme = Storyteller.theme ?: UiThemeBuilder().apply { name = "default" }.build(ThemeType.LIGHT_AND_DARK)
    val demoTheme = theme.light

    SearchSuggestionItem(
        modifier = Modifier.width(360.dp),
        theme = demoTheme,
        searchTheme = demoTheme.search,
        suggestion = "A very long search suggestion title that should keep its icons visible and ellipsize cleanly on smaller phones",
        searchEventCallback = {},
        searchText = "search"
    )
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000)
private fun SearchSuggestionItemDarkPreview() {
    val theme = Storyteller.theme ?: UiThemeBuilder().apply { name = "default" }.build(ThemeType.LIGHT_AND_DARK)
    val demoTheme = theme.dark

    // On the black preview background, the dark variant is used. The query "League" matches the
    // suggestion exactly, so one word is bolded mid-string.
    SearchSuggestionItem(
        modifier = Modifier.width(360.dp),
        theme = demoTheme,
        searchTheme = demoTheme.search,
        suggestion = "Premier League highlights",
        searchEventCallback = {},
        searchText = "League"
    )
}
