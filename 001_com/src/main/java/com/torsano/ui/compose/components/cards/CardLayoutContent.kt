/*
 * Packs everything one card needs into a composable lambda object: the constructor captures the
 * model, theme, highlight flag, modifier, slot contents and click handler. Invoking it renders
 * CardLayout with exactly those values. Because the values are fixed at construction, a new
 * instance is needed whenever any of them should change.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.domain.entities.theme.builders.UiTheme

internal class CardLayoutContent(
    private val model: CardUiModel,
    private val theme: UiTheme.Theme,
    private val highlighted: Boolean,
    private val modifier: Modifier,
    private val topContent: @Composable CardSlotContent,
    private val middleContent: @Composable CardSlotContent,
    private val bottomContent: @Composable CardSlotContent,
    private val overlayContent: @Composable CardOverlayContent,
    private val onCardClick: CardInteraction
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The highlighted field goes in as isHighlighted, and every other argument keeps its own
        // name.
        CardLayout(
            model = model,
            theme = theme,
            isHighlighted = highlighted,
            modifier = modifier,
            topContent = topContent,
            middleContent = middleContent,
            bottomContent = bottomContent,
            overlayContent = overlayContent,
            onCardClick = onCardClick
        )
    }
}
