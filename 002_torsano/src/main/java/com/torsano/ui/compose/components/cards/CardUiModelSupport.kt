/*
 * Computes the inset for a card's audio toggle and converts a domain CardModel plus a theme into a
 * CardUiModel. The inset is never less than the 12 dp base and also takes into account the layout
 * inset and the clearance needed for a rounded corner.
 */
@file:JvmName("CardUiModelKt")

package com.torsano.ui.compose.components.cards

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.torsano.domain.entities.card.CardModel
import com.torsano.domain.entities.card.CardThemeModel
import kotlin.math.sqrt

private val baseInset = 12.dp
private val insetOffset = 8.dp
private val controlInset = baseInset + insetOffset
/**
 * About 0.293. Along the diagonal, a rounded corner's arc sits radius × (1 − 1/√2) in from each
 * edge, so a 20 dp radius needs about 5.86 dp of clearance.
 */
private val cornerFactor = 1F - (1F / sqrt(2F))

internal fun resolveCardAudioToggleInset(
    layoutInset: Dp,
    cornerRadius: Dp,
    hasHorizontalMargin: Boolean,
    alignsWholeControl: Boolean
): Dp {
    val cornerInset =
        (if (hasHorizontalMargin) {
            cornerRadius * cornerFactor
        } else {
            0.dp
        })

    return if (alignsWholeControl) {
        maxOf(baseInset, layoutInset, cornerInset)
    } else {
        // The comparison uses the 20 dp control inset and then removes the 8 dp offset. For
        // example, a layout inset of 16 gives max(20, 16, 0) − 8 = 12, and a layout inset of 30
        // gives 30 − 8 = 22.
        maxOf(
            baseInset,
            maxOf(controlInset, layoutInset, cornerInset) - insetOffset
        )
    }
}

/**
 * Copies each field one to one and adds the given theme.
 */
internal fun CardModel.toUiModel(
    theme: CardThemeModel
): CardUiModel {
    return CardUiModel(
        id = id,
        title = title,
        subHeading = subtitle,
        background = background,
        aspectRatio = aspectRatio,
        textOverContent = textOverContent,
        action = action,
        theme = theme,
        buttonText = buttonText,
        interactionStatus = interactionStatus,
        isLive = isLive,
        hasAudio = hasAudio
    )
}
