/*
 * Binds a model to a model-taking click handler, giving a callback with no arguments.
 */
package com.torsano.ui.compose.components.cards

internal fun CardContentModelClickLambda(
    onClick: (CardUiModel) -> Unit,
    model: CardUiModel,
): () -> Unit =
    {
        onClick(model)
    }
