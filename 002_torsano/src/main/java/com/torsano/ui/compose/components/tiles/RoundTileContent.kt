/*
 * Draws one round story tile inside an enclosing ConstraintLayout: a circular image with a border,
 * an optional title below it and an optional live chip. The caller supplies the constraint scope,
 * the shared layoutPass state and the onHelpersChanged callback. Content resets the scope, creates
 * fresh refs for root, live and title, and attaches each child through constrainAs. The title and
 * chip are positioned against the root ref. At the end, the scope's helper hash is compared with
 * the value captured before reset, and the callback is scheduled when they differ.
 */
package com.torsano.ui.compose.components.tiles

import android.content.Context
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.ImageRequest
import com.torsano.R
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.imageUrl
import com.torsano.ui.compose.components.lists.row.VisibleTiles
import kotlinx.coroutines.CoroutineScope

internal class RoundTileContent(
    private val layoutPass: MutableState<Unit>,
    private val constraintScope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,

    private val isPlaceholder: Boolean,
    private val borderWidth: Float,

    private val borderBrush: Brush,
    private val borderColor: Int?,
    private val background: RoundTileBackground,

    private val showTitle: Boolean,
    private val visibleTiles: VisibleTiles,

    private val titleColor: Color,
    private val titleBackground: Color,
    private val placeholderBrush: Brush,
    private val placeholderAlignment: Alignment.Horizontal,
    private val title: String,
    private val maxLines: Int,
    private val titleStyle: TextStyle,

    private val showLiveChip: Boolean,
    private val liveChipEnabled: Boolean,
    private val liveChipActive: Boolean,
    private val liveChipStyle: TextStyle,
    private val theme: UiTheme.Theme,
    private val liveChipText: String,

    private val titleOffset: Float,
    private val imagePadding: Float,
    private val imageUrl: String,
    private val contentDescription: String,

    private val contentSize: MutableIntState,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
) {

    @Composable
    fun Content() {

        // Writes the shared layout-pass state on every composition, before any constraints are
        // rebuilt, so each pass of this content touches that state.
        layoutPass.value = Unit;
        // The hash is captured before reset so that the check at the end compares the helpers from
        // the previous pass with the ones built in this pass.
        val helpersHashCode = constraintScope.helpersHashCode
        // The reset clears the previous pass's refs, so createRefs hands out root, live and title
        // in the same order every time.
        constraintScope.reset()
        val (root, live, title) = constraintScope.createRefs()

        var mod = Modifier.clip(CircleShape)

        // Placeholders use borderBrush directly. Real tiles combine the optional borderColor
        // modifier with the background-driven circular border.
        mod = if (isPlaceholder) {
            // Placeholders always render the brush border
            mod.border(borderWidth.dp, borderBrush, CircleShape)
        } else {
            val optionalBackgroundColor = borderColor
            var border = Modifier
                .optionalBorderModifier(optionalBackgroundColor)
                .borderCircleBackground(borderWidth.dp, background = background)
            // The border is chained after the circle clip, so it is drawn within the clipped
            // circle.
            mod.then(border)
        }

        val titleRef = title
        var rootMod: Modifier
        // The constraints are cached per showTitle, title ref and visibleTiles. titleOffset is not
        // a key, so a change to it alone reuses the cached constraints.
        remember(showTitle, titleRef, visibleTiles) {
            titleModifierConstraints(showTitle, titleRef, titleOffset, visibleTiles)
        }.let {
            rootMod = with(constraintScope) { mod.constrainAs(root, it) }
                .focusable(false)
        }

        // The chip needs both flags to be true, and it is also never shown on placeholders (see
        // below).
        val hasLiveChip = showLiveChip && liveChipEnabled

        Box(modifier = rootMod, contentAlignment = Alignment.TopStart) {

            // In a Compose preview, non-placeholder tiles show a bundled drawable instead of
            // loading a URL. Placeholders still take the async branch.
            if (LocalInspectionMode.current && !isPlaceholder) {
                Image(
                    painter = painterResource(R.drawable.storyteller_im_compose_preview),
                    contentDescription = this@RoundTileContent.title,
                    modifier = Modifier
                        .padding(imagePadding.dp)
                        .focusable(false)
                        .clip(CircleShape)
                        .aspectRatio(1.0f)
                        .background(brush = borderBrush),
                    contentScale = ContentScale.Crop,
                )
            } else {
                val context = context
                val url = imageUrl
                // The request is rebuilt only when the URL changes, with a 300 ms crossfade. The
                // captured context is not a key.
                val request = remember(url) {
                    ImageRequest.Builder(context)
                        .data(imageUrl(url))
                        .crossfade(300)
                        .build()
                }
                // Success renders the loaded image. On error, a round fallback is drawn using
                // imagePadding as its border width, and a remembered listener built from
                // coroutineScope and contentSize is called.
                SubcomposeAsyncImage(
                    model = request,
                    contentDescription = contentDescription,
                    modifier = Modifier
                        .padding(imagePadding.dp)
                        .clip(CircleShape)
                        .aspectRatio(1.0f)
                        .background(borderBrush)
                        .focusable(false),
                    success = {
                        SubcomposeAsyncImageContent()
                    },
                    error = {
                        roundTileImageContent(
                            borderWidth = imagePadding,
                            borderBrush = borderBrush,
                            withTitleBackground = false,
                        )
                    },
                    onError = remember(contentSize, coroutineScope) {
                        imageStateListener(coroutineScope, contentSize)
                    },
                    contentScale = ContentScale.Crop,
                )
            }
        }

        // The title's constraints depend only on the root ref, so they are recomputed only when
        // the ref changes. The content switches between a placeholder bar and the real text.
        if (showTitle) {
            val rootRef = root
            val titleMod = remember(rootRef) {
                titleBoundsConstraints(rootRef)
            }.let {
                with(constraintScope) { Modifier.constrainAs(title, it) }
                    .focusable(false)
            }

            if (isPlaceholder)
                TitlePlaceholder(
                    modifier = titleMod,
                    textColor = titleColor,
                    backgroundColor = titleBackground,
                    backgroundBrush = placeholderBrush,
                    alignment = placeholderAlignment,
                )
            else
                Title(
                    modifier = titleMod,
                    title = this@RoundTileContent.title,
                    maxLines = maxLines,
                    style = titleStyle
                )
        }

        // The live chip is constrained against the root ref and reuses the live ref created above.
        if (!isPlaceholder && hasLiveChip) {
            val rootRef = root
            val liveMod = remember(rootRef) {
                liveChipConstraints(rootRef)
            }.let {
                with(constraintScope) { Modifier.constrainAs(live, it) }
                    .focusable(false)
            }

            LiveChip(
                modifier = liveMod,
                isLive = liveChipActive,
                style = liveChipStyle,
                theme = theme,
                textLive = liveChipText,
            )
        }

        // If building the children changed the helper hash, onHelpersChanged runs as a SideEffect,
        // which happens after the composition is applied rather than during it.
        if (constraintScope.helpersHashCode != helpersHashCode) {
            SideEffect(onHelpersChanged)
        }
    }
}
