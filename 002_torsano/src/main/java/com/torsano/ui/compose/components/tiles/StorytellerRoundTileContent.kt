/*
 * Draws one round story tile inside a ConstraintLayout: a circular image box, an optional title
 * under it and an optional live chip, each bound to a reference created fresh from the shared
 * ConstraintLayoutScope. Content writes recomposeTrigger and compositionSource, which the measure
 * side of the layout reads, and it ends by running a SideEffect built from the scope, the channel
 * and the two boolean states. When useBorder is true the tile is drawn as a placeholder: a
 * bordered circle, a TitlePlaceholder instead of text, and no chip. Otherwise the image loads
 * through Coil, with an error action tied to retryCounter and a placeholder drawn on failure.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.torsano.R
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.resolveImageUrl
import com.torsano.ui.compose.components.lists.row.VisibleTiles

/**
 * ConstraintLayout content lambda container.
 */
internal class StorytellerRoundTileContent(
    private val recomposeTrigger: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: kotlinx.coroutines.channels.Channel<Any>,
    private val firstState: MutableState<Boolean>,
    private val secondState: MutableState<Boolean>,
    private val useBorder: Boolean,
    private val borderWidth: Dp,
    private val borderBrush: Brush,
    private val backgroundRes: Int?,
    private val tileBackground: RoundTileBackground,
    private val showTitle: Boolean,
    private val visibleTiles: VisibleTiles,
    private val placeholderColorA: Long,
    private val placeholderColorB: Long,
    private val placeholderBrush: Brush,
    private val titleAlignment: Alignment.Horizontal,
    private val title: String,
    private val titleMaxLines: Int,
    private val titleStyle: TextStyle,
    private val showChip: Boolean,
    private val liveChipVisible: Boolean,
    private val liveChipEnabled: Boolean,
    private val liveChipStyle: TextStyle,
    private val theme: UiTheme.Theme,
    private val liveChipText: String,
    private val paddingStart: Dp,
    private val padding: Dp,
    private val imageUrl: String,
    private val contentDescription: String,
    private val retryCounter: MutableIntState,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val context: android.content.Context
) {

    /**
     * Meant to run as the ConstraintLayout content every composition; each call rebuilds the
     * scope's refs and constraints from scratch, so every constraint reflects the current
     * constructor fields.
     */
    @Composable
    fun Content() {
                // StorytellerRoundTileMeasurePolicy reads this same state inside measure, so
                // writing it on every composition is what ties recomposing the tile to measuring
                // it again.
                recomposeTrigger.value = Unit

                // Only the first composition moves the source from Unknown to Content; any other
                // value already set is left unchanged.
                if (compositionSource.value == CompositionSource.Unknown) {
                    compositionSource.value = CompositionSource.Content
                }

                // Clears the refs and constraint tasks created in the previous pass, so createRefs
                // below starts over instead of adding to the old ones.
                scope.reset()

                // Assign references
                val (imageRef, chipRef, titleRef) = scope.createRefs()

                val redrawModifier = Modifier
                val clipToRoundBorderBoxModifier = Modifier.clip(CircleShape)
                // Placeholder mode draws only a circular border painted with borderBrush; the
                // normal tile stacks optionalBorderModifier with backgroundRes and then the
                // round-tile background sized by borderWidth.
                val backgroundModifier =
                    if (useBorder) {
                        Modifier.border(
                            width = borderWidth,
                            brush = borderBrush,
                            shape = CircleShape,
                        )
                    } else {
                        optionalBorderModifier(Modifier, backgroundRes)
                            .borderCircleBackground(
                                borderWidth = borderWidth,
                                roundTileBackground = tileBackground,
                            )
                    }
                // Cached across compositions and rebuilt only when showTitle, titleRef or
                // visibleTiles change.
                val imageConstraint = remember(showTitle, titleRef, visibleTiles) {
                    roundTileConstraint1(showTitle, titleRef, paddingStart, visibleTiles)
                }
                // Order matters: the circle clip comes first, so the border or background after it
                // is drawn inside the circle, and constrainAs then places the clipped box at
                // imageRef.
                Box(
                    modifier = with(scope) {
                            redrawModifier
                                .then(clipToRoundBorderBoxModifier)
                                .then(backgroundModifier)
                                .constrainAs(
                                    imageRef,
                                    imageConstraint
                                )
                        }
                        .focusable(false),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // A tooling preview of a non-placeholder tile shows a bundled drawable instead
                    // of fetching imageUrl; a placeholder tile, or any tile at runtime, takes the
                    // Coil branch.
                    when {
                        // Preview image in inspection mode.
                        LocalInspectionMode.current && !useBorder ->
                            Image(
                                modifier = Modifier
                                    .padding(padding)
                                    .focusable(false)
                                    .clip(CircleShape)
                                    .aspectRatio(1f)
                                    .background(brush = borderBrush),
                                painter = painterResource(R.drawable.storyteller_im_compose_preview),
                                contentDescription = title,
                                contentScale = ContentScale.Crop,
                            )
                        else -> {
                            // Keyed only on imageUrl, so recompositions with the same URL reuse
                            // one request and its 300 ms crossfade instead of starting a new load.
                            val imageRequest = remember(imageUrl) {
                                ImageRequest.Builder(context)
                                    .data(data = resolveImageUrl(imageUrl))
                                    .crossfade(durationMillis = 300)
                                    .build()
                            }
                            // The error handler is created once per retryCounter and
                            // coroutineScope pair and passed to Coil as onError.
                            val roundTileOnError = remember(retryCounter, coroutineScope) {
                                roundTileRetryAction(coroutineScope, retryCounter)
                            }
                            // Success content comes from roundTileLambda; the error slot draws
                            // roundTilePlaceholderContent and gives it the same padding and
                            // borderBrush as the image.
                            SubcomposeAsyncImage(
                                model = imageRequest,
                                success = roundTileLambda,
                                contentDescription = contentDescription,
                                onError = roundTileOnError,
                                contentScale = ContentScale.Crop,
                                modifier = redrawModifier
                                    .padding(padding)
                                    .clip(CircleShape)
                                    .aspectRatio(1f)
                                    .background(brush = borderBrush) // This is the imageBackground
                                    .focusable(false),
                                error = {
                                    roundTilePlaceholderContent(padding, borderBrush)
                                },
                            )
                        }
                    }
                }

                // Title
                if (showTitle) {
                // The title is constrained against imageRef, and that constraint is cached until
                // imageRef changes.
                val titleModifier = remember(imageRef,) {
                    roundTileTitleConstraint(imageRef)
                }
                    val textModifier =
                        with(scope) {
                            Modifier.constrainAs(
                                titleRef,
                                titleModifier
                            )
                        }.focusable(false)
                    // In placeholder mode the title slot is filled by TitlePlaceholder, drawn with
                    // the placeholder colours and brush, so no title text appears.
                    if (useBorder) {
                        TitlePlaceholder(
                            modifier = textModifier,
                            placeholderColorA = placeholderColorA,
                            placeholderColorB = placeholderColorB,
                            borderBrush = placeholderBrush,
                            alignment = titleAlignment,
                        )
                    } else {
                        Title(
                            modifier = textModifier,
                            title = title,
                            titleMaxLines = titleMaxLines,
                            style = titleStyle,
                        )
                    }
                }

                // Chip
                if (!useBorder && showChip && liveChipVisible) {
                    // Reached only for a non-placeholder tile whose chip is both enabled by
                    // showChip and currently visible; its constraint is cached per imageRef.
                    val chipModifier = remember(imageRef) {
                        roundTileChipConstraint(imageRef)
                    }
                    // The wrapper modifier never takes focus; whether the chip itself can be
                    // focused is decided by liveChipEnabled.
                    LiveChip(
                        modifier = with(scope) {
                            Modifier.constrainAs(
                                chipRef,
                                chipModifier
                            )
                        }.focusable(false),
                        isFocusable = liveChipEnabled,
                        style = liveChipStyle,
                        theme = theme,
                        liveChipText = liveChipText,
                    )
                }

                // Handle side effects
                val roundTileSideEffect = remember(scope, channel) {
                    // Created once per scope and channel pair; firstState and secondState are
                    // captured at that moment.
                    roundTileSideEffect(scope, firstState, secondState, channel)
                }

                // SideEffect runs after every successful composition, so the effect sees the refs
                // and constraints that this pass has just set up.
                SideEffect (
                    roundTileSideEffect
                )
    }
}
