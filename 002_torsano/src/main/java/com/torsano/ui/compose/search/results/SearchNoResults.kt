/*
 * Renders the screen shown when a search returns nothing: a tinted icon, a title and a hint,
 * centred in the available space. The icon tint and each text's colour, size, line height and
 * letter case come from the search theme's noResults settings. Only the regular font family comes
 * from the general theme. A modifier passed by the caller is applied before the fill and the test
 * tag.
 */
package com.torsano.ui.compose.search.results

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torsano.R
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.applyTextCase
import com.torsano.ui.compose.getFontFamily

/**
 * This test tag is set on the root box so that UI tests can find the view.
 */
private const val SEARCH_NO_RESULTS_TEST_TAG = "storyteller_search_no_results"

@Composable
fun SearchNoResultsView(
    theme: UiTheme.Theme,
    searchTheme: UiTheme.Theme.SearchTheme,
    modifier: Modifier = Modifier,
) {
    val noResults = searchTheme.noResults
    val fontFamily = theme.font.getFontFamily(
        ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.REGULAR
    )

    // The caller's modifier is chained first and fillMaxSize after it, so the box takes all the
    // space offered and centres the column both ways.
    Box(
        modifier = modifier.fillMaxSize().testTag(SEARCH_NO_RESULTS_TEST_TAG),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentSize(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon has a fixed size of 140dp. Its tint recolours the drawable with the theme's
            // iconColor. Its content description reuses the title string.
            Icon(
                painter = painterResource(R.drawable.storyteller_search_ic_no_results),
                contentDescription = stringResource(R.string.storyteller_search_no_results),
                modifier = Modifier.size(140.dp),
                tint = Color(noResults.iconColor),
            )
            Spacer(Modifier.height(12.dp))
            // applyTextCase converts the localized string to the theme's text case before it is
            // shown. The title sets no textAlign, so a title that wraps is start-aligned within
            // its own width.
            Text(
                modifier = Modifier.wrapContentSize(),
                text = noResults.title.textCase.applyTextCase(stringResource(R.string.storyteller_search_no_results)),
                color = Color(noResults.title.textColor),
                fontSize = noResults.title.textSize.sp,
                lineHeight = noResults.title.lineHeight.sp,
                fontFamily = fontFamily,
            )
            Spacer(Modifier.height(12.dp))
            // The hint is padded 34dp on each side and centre-aligned, so text that runs over
            // several lines stays symmetric. Its theme size and line height are plain numbers
            // turned into sp; for example, a textSize of 14 gives 14.sp.
            Text(
                modifier = Modifier.wrapContentSize().padding(horizontal = 34.dp, vertical = 0.dp),
                text =
                noResults.message.textCase.applyTextCase(
                    stringResource(R.string.storyteller_search_no_results_hint),
                ),
                color = Color(noResults.message.textColor),
                fontSize = noResults.message.textSize.sp,
                lineHeight = noResults.message.lineHeight.sp,
                fontFamily = fontFamily,
                textAlign = TextAlign.Center,
            )
        }
    }
}
