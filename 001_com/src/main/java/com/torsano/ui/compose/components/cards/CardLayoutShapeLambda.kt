/*
 * Clips a modifier to a rounded rectangle whose corner radius the card model resolves against the
 * theme. Whatever is drawn through the returned modifier is cut at the corners.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.torsano.domain.entities.theme.builders.UiTheme

internal class CardLayoutShapeLambda(
    private val model: CardUiModel,
    private val theme: UiTheme.Theme
) : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier {
        return modifier.clip(RoundedCornerShape(model.getCornerRadius(theme)))
    }
}
