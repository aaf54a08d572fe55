/*
 * Shows a centered search-failure panel with an illustration, a large headline and a smaller hint
 * below it. Both texts take their colors and font from the given theme, so they stay readable on
 * dark and light backgrounds.
 */
package com.torsano.ui.compose.search.results

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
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
fun SearchErrorView(theme: UiTheme.Theme) {
    // Dark themes use the white palette and light themes the black one. The tertiary shade gives
    // the hint less contrast than the headline.
    val secondaryFontColor = if (theme.isDark()) {
        theme.colors.white.tertiary
    } else {
        theme.colors.black.tertiary
    }

    val primaryFontColor = if (theme.isDark()) {
        theme.colors.white.primary
    } else {
        theme.colors.black.primary
    }

    // One regular-weight family is resolved once here and shared by both texts.
    val fontFamily = getFontFamily(
        theme.font,
        ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.REGULAR,
    )

    // fillMaxWidth followed by wrapContentSize(Center) gives the column the full width while
    // centering its content inside it.
    Column(
        modifier = Modifier.fillMaxWidth().wrapContentSize(Alignment.Center),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        Image(
            modifier = Modifier.wrapContentSize(),
            painter = painterResource(id = R.drawable.storyteller_search_error_result),
            contentDescription = stringResource(R.string.storyteller_search_error_results),
        )

        // The same 12dp gap appears again below the headline, so the spacing stays even.
        Spacer(modifier = Modifier.height(12.dp))

        val error = stringResource(R.string.storyteller_search_error_search_results)
        val hint = stringResource(R.string.storyteller_search_error_results_hint)

        // The headline gets 42dp of side padding against the hint's 34dp, so the hint lines can
        // run slightly wider.
        Text(
            modifier = Modifier.wrapContentSize().padding(horizontal = 42.dp),
            text = error,
            color = Color(primaryFontColor),
            fontSize = 22.sp,
            fontFamily = fontFamily,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(12.dp))

        Text(
            modifier = Modifier.wrapContentSize().padding(horizontal = 34.dp),
            text = hint,
            color = Color(secondaryFontColor),
            fontSize = 16.sp,
            fontFamily = fontFamily,
            textAlign = TextAlign.Center,
        )
    }
}
