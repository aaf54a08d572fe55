/*
 * Shows card text in at most two lines, and the length mode decides how overflow is handled.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.torsano.domain.entities.card.TextLengthModeType
import com.torsano.ui.util.AutoSizeText

/**
 * Renders card text with mode-based sizing behavior.
 */
@Composable
internal fun CardText(
    text: String,
    style: TextStyle,
    textLengthMode: TextLengthModeType,
    textAlign: TextAlign,
    modifier: Modifier = Modifier,
) {
    // Only FIXED cuts overflowing text with an ellipsis. Every other mode goes to AutoSizeText,
    // which has the same two-line limit.
    if (textLengthMode == TextLengthModeType.FIXED) {
        Text(
            text = text,
            modifier = modifier,
            style = style,
            textAlign = textAlign,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    } else {
        AutoSizeText(
            text = text,
            style = style,
            maxLines = 2,
            alignment = textAlign,
            modifier = modifier,
        )
    }
}
