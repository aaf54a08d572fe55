/*
 * Renders one round tile into a ConstraintLayout scope: a circular image, an optional title and an
 * optional live chip, each tied to a reference created in that scope. Each pass first writes the
 * composition trigger and source, then resets the scope so references and constraints are rebuilt
 * from scratch. It then builds modifiers that attach constraints through constrainAs and composes
 * each piece. Placeholder mode changes the image border, swaps the title for a placeholder and
 * hides the chip. Last, a side effect passes the two states and the event channel to
 * layoutSideEffect after every successful composition.
 */
package com.torsano.ui.compose.components.tiles

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
import coil.compose.SubcomposeAsyncImageContent
import coil.request.ImageRequest
import com.torsano.R
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.imageUrl
import com.torsano.ui.compose.components.lists.row.VisibleTiles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

/**
 * Constraint layout content for RoundTile.
 * Handles all layout, styling, and content rendering.
 */
@Composable
private fun RoundTileConstraintContent(
    compositionTrigger: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    constraintScope: ConstraintLayoutScope,
    eventChannel: Channel<Unit>,
    primaryState: MutableState<Int?>,
    secondaryState: MutableState<Unit?>,
    isPlaceholder: Boolean,
    borderWidth: Dp,
    borderBrush: Brush,
    borderColor: Int?,
    background: RoundTileBackground,
    showTitle: Boolean,
    titleSpacing: Dp,
    visibleTiles: VisibleTiles,
    placeholderColor: Long,
    placeholderAccentColor: Long,
    placeholderBrush: Brush,
    placeholderAlignment: Alignment.Horizontal,
    title: String,
    titleMaxLines: Int,
    titleStyle: TextStyle,
    showChip: Boolean,
    isLive: Boolean,
    isChipEnabled: Boolean,
    chipStyle: TextStyle,
    chipTheme: UiTheme.Theme,
    chipLabel: String,
    contentPadding: Dp,
    imageUrl: String,
    imageDescription: String,
    context: Context,
    scope: CoroutineScope,
    listState: MutableIntState,
) {
    // The trigger is written every time this content composes. The source moves only from Unknown
    // to Content, so a value that was already set elsewhere is kept.
    compositionTrigger.value = Unit
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }

    // Clearing the scope before createRefs means the three references are rebuilt in the same
    // order on every recomposition, so constraints from an earlier pass are not carried over.
    constraintScope.reset()

    // Create constraint references
    val (imageRef, chip, titleRef) = constraintScope.createRefs()

    // IMAGE
    val shape = CircleShape
    // The circle clip is applied first, so the border and background added below draw inside
    // circular bounds.
    var imageModifier = Modifier.clip(shape)
    // Placeholders get only a plain brush border. Real tiles get the indicator border colour plus
    // a background drawn from the background setting.
    imageModifier = if (isPlaceholder) {
        imageModifier
            .border(width = borderWidth, brush = borderBrush, shape = CircleShape)
    } else {
        imageModifier.then(
            Modifier
                .then(indicatorBorderColor(color = borderColor))
                .then(borderCircleBackground(borderWidth = borderWidth, background = background))
        )
    }
    // imageConstraints uses the title reference, the spacing and visibleTiles only as passed here,
    // so the title and image constraints must agree on where each sits.
    imageModifier = constraintScope
        .constrainAs(modifier = imageModifier, ref = imageRef) {
            imageConstraints(
                showTitle = showTitle,
                titleRef = titleRef,
                titleSpacing = titleSpacing,
                visibleTiles = visibleTiles
            )

        }.focusable(false)

    Box(
        modifier = imageModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // In inspection mode a non-placeholder tile shows a bundled drawable and never loads from
        // the network. A placeholder still takes the async path below.
        val isInPreviewMode = LocalInspectionMode.current
        if (isInPreviewMode && !isPlaceholder) {
            Image(
                painter = painterResource(id = R.drawable.storyteller_im_compose_preview),
                contentDescription = title,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .padding(contentPadding)
                    .focusable(false)
                    .clip(shape = CircleShape)
                    .aspectRatio(1f)
                    .background(brush = borderBrush)
            )
        } else {
            // The request is remembered and keyed on imageUrl, so it is rebuilt only when the URL
            // string changes. The imageUrl extension turns the string into the model that is
            // loaded, and the crossfade lasts 300 ms.
            val request = remember(imageUrl) {
                ImageRequest.Builder(context)
                    .data(imageUrl.imageUrl)
                    .crossfade(300)
                    .build()
            }
            // Padding comes before the clip, so the image is inset by contentPadding inside the
            // border ring. The 1:1 aspect ratio keeps the clipped area a circle. On failure, the
            // error slot shows RoundTileErrorContent and onError reports to a listener that holds
            // scope and listState.
            SubcomposeAsyncImage(
                model = request,
                contentDescription = imageDescription,
                modifier = Modifier
                    .padding(contentPadding)
                    .clip(shape = shape)
                    .aspectRatio(1f)
                    .background(brush = borderBrush)
                    .focusable(false),
                contentScale = ContentScale.Crop,
                success = {
                    SubcomposeAsyncImageContent()
                },
                error = {
                    RoundTileErrorContent(
                        contentPadding = contentPadding,
                        borderBrush = borderBrush,
                    )
                },
                onError = RoundTileStateListener(
                    scope = scope,
                    listState = listState,
                )
            )
        }
    }

    // TITLE
    if (showTitle) {
        // The title is constrained only against the image reference, so it follows wherever the
        // image is placed.
        val titleModifier = constraintScope.constrainAs(modifier = Modifier, ref = titleRef) {
            titleConstraints(imageRef = imageRef)
        }.focusable(false)
        // A placeholder title uses the placeholder colours, brush and alignment, and ignores the
        // real title text.
        if (isPlaceholder) {
            TitlePlaceholder(
                modifier = titleModifier,
                placeholderColor = placeholderColor,
                placeholderAccentColor = placeholderAccentColor,
                placeholderBrush = placeholderBrush,
                placeholderAlignment = placeholderAlignment
            )
        } else {
            Title(
                modifier = titleModifier,
                title = title,
                maxLines = titleMaxLines,
                titleStyle = titleStyle,
            )
        }
    }

    // LIVE
    if (isPlaceholder.not() && showChip && isLive) {
        // The chip appears only for a loaded tile when showChip and isLive are both true.
        // isChipEnabled separately sets the chip's own isLive flag.
        val chipModifier = constraintScope.constrainAs(modifier = Modifier, ref = chip) {
            chipConstraints(imageRef = imageRef)
        }.focusable(false)
        LiveChip(
            modifier = chipModifier,
            isLive = isChipEnabled,
            chipStyle = chipStyle,
            chipTheme = chipTheme,
            chipLabel = chipLabel
        )
    }

    // The callback is remembered by scope and channel only. A new primaryState or secondaryState
    // object with the same scope and channel keeps the earlier callback and its captured states.
    SideEffect(remember(constraintScope, eventChannel) {
        layoutSideEffect(
            constraintScope = constraintScope,
            primaryState = primaryState,
            secondaryState = secondaryState,
            eventChannel = eventChannel
        )
    })
}
