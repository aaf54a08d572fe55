/*
 * Row content for the card's button that shows the model's case-adjusted button text across the
 * full width, aligned by the model and styled from the current theme.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.domain.entities.theme.builders.UiTheme

/**
 * Content of the card's outlined button: shows the button text, if any,
 * full width with the model's alignment and the themed button text style.
 */
@Composable
private fun RowScope.CardContentButtonLambda(
    model: CardUiModel,
    theme: UiTheme.Theme
) {
    // The text is read once into a local so the null check smart-casts it to String for Text.
    val text = model.buttonTextWithTextCase
    // When buttonTextWithTextCase is null, the row gets no child at all.
    if (text != null) {
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            textAlign = model.buttonTextAlignment,
            style = model.getButtonTextStyle(theme)
        )
    }
}
