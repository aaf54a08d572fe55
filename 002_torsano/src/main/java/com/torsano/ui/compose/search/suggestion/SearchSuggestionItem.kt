/*
 * Draws one search-suggestion row: a round search icon, the suggestion text with the typed query
 * shown in bold, and a trailing fill-in icon. Tapping the row sends
 * SearchAction.SuggestionSelected through the callback, while tapping the trailing icon sends
 * SearchAction.FillInSuggestion; both actions carry the current search text and the suggestion.
 * Colors, text size, line height and icon colors come from the search theme's suggestions
 * settings, and the font comes from the overall theme.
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torsano.R
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.compose.components.search.DrawableImage
import com.torsano.ui.compose.search.SearchAction

@Composable
fun SearchSuggestionItem(
    modifier: Modifier,
    theme: UiTheme.Theme,
    searchTheme: UiTheme.Theme.SearchTheme,
    suggestion: String,
    searchEventCallback: (SearchAction) -> Unit,
    searchText: String,
) {
    val suggestions = searchTheme.suggestions
    // This color is used for the whole text and again for the bold span, so the match stands out
    // by weight only.
    val textColor = suggestions.textColor

    // Bold the first case-insensitive match of the search text inside the suggestion.
    val string = remember(searchText, suggestion, textColor) {
        buildAnnotatedString {
            // An empty query is excluded because an empty string is contained in every suggestion
            // and would only produce an empty bold span at index 0.
            if (searchText.isNotEmpty() && suggestion.contains(searchText, true)) {
                // This lookup uses the same ignore-case rule as the contains check above, so it
                // finds that first occurrence and is never -1 here.
                val internalStartIndex = suggestion.indexOf(searchText, 0, true)
                // For example, suggestion "Football News" and query "ball" give start 4 and end 8,
                // which builds "Foot" + bold "ball" + " News".
                val internalEndIndex = internalStartIndex + searchText.length
                append(suggestion.substring(0, internalStartIndex))
                withStyle(
                    style = SpanStyle(
                        color = Color(textColor),
                        fontWeight = FontWeight.Bold,
                    )
                ) {
                    append(suggestion.substring(internalStartIndex, internalEndIndex))
                }
                // If the match ends the suggestion, this appends an empty tail.
                append(suggestion.substring(internalEndIndex))
            } else {
                append(suggestion)
            }
        }
    }

    // The caller's modifier comes first, so the width, minimum height, padding and click handling
    // below are added after its own settings.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 38.dp)
            .padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 8.dp,
            ).clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) {
                // Passing null as the indication means the row shows no ripple when it is pressed.
                searchEventCallback.invoke(
                    SearchAction.SuggestionSelected(
                        searchText = searchText,
                        suggestion = suggestion,
                    )
                )
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        DrawableImage(
            modifier = Modifier.size(36.dp),
            drawableId = R.drawable.storyteller_ic_search_round,
            backgroundColor = suggestions.iconBackgroundColor,
            iconColor = suggestions.iconColor,
            size = 36.dp,
        )
        // weight(1f) gives the text the width left between the two 36dp icons, and text longer
        // than two lines ends in an ellipsis.
        Text(
            text = string,
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp)
                .semantics(
                    mergeDescendants = false,
                ) {
                    contentDescription = "Perform search for item $string"
                },
            color = Color(textColor),
            fontSize = suggestions.textSize.sp,
            fontFamily = theme.font.getFontFamily(ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.REGULAR),
            textAlign = TextAlign.Start,
            lineHeight = suggestions.lineHeight.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // Taps on this icon go to its own clickable, so they send FillInSuggestion rather than the
        // row's selection action.
        Icon(
            painter = painterResource(id = R.drawable.storyteller_ic_fill_in),
            contentDescription = "use suggestion ${string.text}",
            modifier = Modifier
                .size(36.dp)
                .padding(4.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    searchEventCallback.invoke(
                        SearchAction.FillInSuggestion(
                            searchText = searchText,
                            suggestion = suggestion,
                        )
                    )
                },
            tint = Color(suggestions.iconColor),
        )
    }
}
