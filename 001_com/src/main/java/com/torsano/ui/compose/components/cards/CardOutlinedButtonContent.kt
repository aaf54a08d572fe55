/*
 * Shows a card's button label, when it has one, as full-width text inside a row, taking its
 * alignment from the card model and its style from the model and theme.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.domain.entities.theme.builders.UiTheme

@Composable
private fun RowScope.ButtonContent(
    model: CardUiModel,
    theme: UiTheme.Theme,
) {
    // If the model has no label, nothing is drawn.
    model.buttonTextWithTextCase?.let {
        Text(
            text = it,
            modifier = Modifier.fillMaxWidth(),
            textAlign = model.buttonTextAlignment,
            style = model.getButtonTextStyle(theme)
        )
    }
}
