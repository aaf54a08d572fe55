/*
 * Renders the screen shown when a search fails: an illustration, a headline and a hint, stacked
 * and centred horizontally. The text colours and the regular font come from the passed theme, and
 * the view keeps no state of its own.
 */
package com.torsano.ui.compose.search.results

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torsano.R
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.getFontFamily

@Composable
fun SearchErrorView(
    theme: UiTheme.Theme,
) {
    // On a dark theme the white palette is chosen so the text stands out against the dark
    // background; otherwise the black palette is used. Both texts read their colour from this one
    // palette.
    val colors = if (theme.isDark) theme.colors.white else theme.colors.black
    val primaryTextColor = colors.primary
    // The hint uses the palette's tertiary shade, which gives it less emphasis than the headline.
    val secondaryTextColor = colors.tertiary
    val fontFamily = theme.font.getFontFamily(
        ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.REGULAR
    )

    // fillMaxWidth followed by wrapContentSize(Center) lets the column span the full width while
    // its content sits centred within it. The view takes no modifier and does not fill the height,
    // so the parent decides where it sits vertically.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize(Alignment.Center),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The illustration is drawn at its intrinsic size. Its content description lets screen
        // readers announce it.
        Image(
            painter = painterResource(R.drawable.storyteller_search_error_result),
            contentDescription = stringResource(R.string.storyteller_search_error_results),
            modifier = Modifier.wrapContentSize(),
        )

        Spacer(modifier = Modifier.height(12.dp))

        // The headline has 42dp of side padding, 8dp more than the hint's 34dp, so it wraps into a
        // narrower centred block.
        Text(
            modifier = Modifier
                .wrapContentSize()
                .padding(vertical = 0.dp, horizontal = 42.dp),
            text = stringResource(R.string.storyteller_search_error_search_results),
            color = Color(primaryTextColor),
            fontSize = 22.sp,
            fontFamily = fontFamily,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(12.dp))

        Text(
            modifier = Modifier
                .wrapContentSize()
                .padding(vertical = 0.dp, horizontal = 34.dp),
            text = stringResource(R.string.storyteller_search_error_results_hint),
            color = Color(secondaryTextColor),
            fontSize = 16.sp,
            fontFamily = fontFamily,
            textAlign = TextAlign.Center,
        )
    }
}
