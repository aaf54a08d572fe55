/*
 * Draws an empty-state message for category results: an illustration above a bold caption, both
 * centred in the enclosing box. Only the caption takes the passed color, while the image keeps its
 * drawable's own colors.
 */
package com.torsano.ui.compose.categories.results

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torsano.R

/**
 * Declared on BoxScope so the column can call align, which only a child of a Box has, so the
 * caller must place it inside a Box.
 */
@Composable
internal fun BoxScope.NoCategoriesFound(color: Color) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize(Alignment.Center)
            .align(Alignment.Center),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The content description reuses the caption's string, so screen readers announce the same
        // message the text shows.
        Image(
            painter = painterResource(id = R.drawable.storyteller_ic_no_content_found),
            contentDescription = stringResource(R.string.storyteller_no_content_found),
            modifier = Modifier.wrapContentSize(),
        )
        // Fixed 12dp gap between the illustration and the caption.
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.storyteller_no_content_found),
            color = color,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
