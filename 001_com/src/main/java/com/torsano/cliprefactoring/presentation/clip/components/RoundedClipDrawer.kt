/*
 * Draws a pill-shaped progress bar into a DrawScope: a full-width rounded track in the remaining
 * color, and over it a rounded segment in the played color whose width is the progress share of
 * the width. The shared clipPath is rebuilt on each invoke. Both alphas are read from their
 * Animatables at draw time, so a running animation shows on the next redraw.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.ranges.coerceAtMost

internal class RoundedClipDrawer(
    private val progress: Float,
    private val palette: ClipProgressBarStateColors,
    private val primaryAlpha: Animatable<Float, *>,
    private val clipPath: Path,
    private val secondaryAlpha: Animatable<Float, *>
) : Function1<DrawScope, Unit> {
    override fun invoke(ds: DrawScope) {
        val segmentHeight = ds.size.height
        // Half the height as radius makes both ends fully round; height 8 gives radius 4.
        val corner = segmentHeight / 2f
        val totalWidth = ds.size.width
        // NaN, infinite, zero or negative progress, or a zero width, all give 0; values above 1
        // are capped, so progress 1.5 on width 200 gives a played width of 200.
        val clampedProgress = if (progress.isNaN() || progress.isInfinite() || progress <= 0f || totalWidth <= 0f) 0f else progress.coerceAtMost(1f)
        val playedWidth = clampedProgress * totalWidth
        // With nothing played, only the unclipped track is drawn.
        if (playedWidth <= 0f) {
            ds.drawRoundRect(
                color = Color(palette.remaining.color),
                topLeft = Offset.Zero,
                size = Size(totalWidth, segmentHeight),
                cornerRadius = CornerRadius(corner, corner),
                alpha = primaryAlpha.value
            )
        } else {
            // Rewinding drops last frame's shape, so the clip holds only this frame's played
            // segment.
            clipPath.rewind()
            clipPath.addRoundRect(RoundRect(0f, 0f, playedWidth, segmentHeight, CornerRadius(corner, corner)))

            // Draws the remaining part only outside the played segment.
            ds.drawContext.apply {
                val internalSize = size
                canvas.save()
                try {
                    // Difference leaves out the played area, so the track never shows through a
                    // played segment whose alpha is below 1.
                    transform.clipPath(clipPath, ClipOp.Difference)
                    ds.drawRoundRect(
                        color = Color(palette.remaining.color),
                        topLeft = Offset.Zero,
                        size = Size(totalWidth, segmentHeight),
                        cornerRadius = CornerRadius(corner, corner),
                        alpha = primaryAlpha.value
                    )
                } finally {
                    // Restoring in finally removes the clip even if drawing throws, and the saved
                    // size is put back.
                    canvas.restore()
                    size = internalSize
                }
            }

            // Drawn after the restore, so this segment is not cut by the clip.
            ds.drawRoundRect(
                color = Color(palette.played.color),
                topLeft = Offset.Zero,
                size = Size(playedWidth, segmentHeight),
                cornerRadius = CornerRadius(corner, corner),
                alpha = secondaryAlpha.value
            )
        }
    }
}
