/*
 * Builds one round tile inside a ConstraintLayout scope: three references are created, a circular
 * Box node is emitted around either a local drawable or a remotely loaded image, and a title and a
 * live chip are then constrained against that box. All inputs are captured at construction, so
 * each invocation varies only in the Composer and change bits it receives. Constraint blocks and
 * the ImageRequest live in parentComposer's slots and are rebuilt only when their keys change. The
 * scope's helper hash is taken before reset and compared at the end, and a difference schedules
 * onSideEffect.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(InternalComposeApi::class)

package com.torsano.ui.compose.components.tiles

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.torsano.R
import com.torsano.cliprefactoring.presentation.clip.ComposeNodeFactory
import com.torsano.cliprefactoring.presentation.clip.ComposeNodeUpdater
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.LifecycleUtils
import com.torsano.ui.compose.components.lists.row.VisibleTiles
import kotlinx.coroutines.CoroutineScope

// Content of the ConstraintLayout in StorytellerRoundTile: the round image box, the title and the live chip.
class RoundTileConstraintLambda(private val trigger: MutableState<Unit>, private val scope: ConstraintLayoutScope, private val onSideEffect: () -> Unit, private val isLoading: Boolean, private val borderWidth: Float, private val borderBrush: Brush, private val indicatorColor: Int?, private val background: RoundTileBackground, private val showTitle: Boolean, private val titleOffset: Float, private val tiles: VisibleTiles, private val parentComposer: Composer, private val titleColor: Long, private val titleBackgroundColor: Long, private val titleBrush: Brush, private val titleAlignment: Alignment.Horizontal, private val title: String, private val maxLines: Int, private val titleStyle: TextStyle, private val changedFlags: Int, private val liveEnabled: Boolean, private val liveVisible: Boolean, private val liveActive: Boolean, private val liveChipStyle: TextStyle, private val theme: UiTheme.Theme, private val liveText: String, private val liveChipFlags: Int, private val padding: Float, private val imageUrl: String, private val contentDescription: String, private val context: Context, private val coroutineScope: CoroutineScope, private val imageLoadState: MutableIntState) : Function2<Composer, Int, Unit> {
    /**
     * Called by Compose with this content's composer and change bits; everything except the skip
     * check and the SideEffect is emitted through parentComposer.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // When the low two change bits equal 2 and the composer allows skipping, the whole group
        // is skipped and its earlier output is kept.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1200550679, changed, -1, "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:459)")
            }
            // Writes trigger on every run that is not skipped, before any constraints are
            // declared.
            trigger.value = Unit
            // Read before reset so it can be compared with the value left after all references and
            // constraints below are declared; equal hashes mean no SideEffect.
            val helpersHash: Int = scope.helpersHashCode
            // Clears the scope before createRefs, so the references and helpers declared here are
            // the only ones this run contributes.
            scope.reset()
            // Destructuring order matters: the first reference is the image box, the second the
            // live chip and the third the title.
            val (cardRef, liveRef, titleRef) = scope.createRefs()
            val cardBaseModifier: Modifier = Modifier.clip(CircleShape)
            // A loading tile gets a plain circular border painted with borderBrush; a loaded tile
            // takes its border from indicatorColor and the background option instead.
            val cardBorderModifier: Modifier = if (isLoading) Modifier.border(width = borderWidth.dp, brush = borderBrush, shape = CircleShape) else Modifier.then(indicatorBorderColor(indicatorColor)).then(borderCircleBackground(borderWidth = borderWidth.dp, background = background))
            val layoutFrame: Modifier = cardBaseModifier.then(cardBorderModifier)
            // The card's constraint block is remembered against these keys
            val cardKeys = arrayOf<Any?>(showTitle, titleRef, titleOffset.dp, tiles)
            var cardKeysChanged = false
            for (key in cardKeys) {
                // Uses or rather than ||, so changed is called for every key and each key keeps
                // its own slot; short-circuiting would skip slots and shift every later remembered
                // value.
                cardKeysChanged = cardKeysChanged or parentComposer.changed(key)
            }
            var cardConstrainBlock: Any? = parentComposer.rememberedValue()
            // Composer.Empty marks a slot never written, so the first composition always builds
            // ConstrainTilesLambda; afterwards it is rebuilt only when showTitle, titleRef,
            // titleOffset or tiles differ.
            if (cardKeysChanged || cardConstrainBlock === Composer.Empty) {
                cardConstrainBlock = ConstrainTilesLambda(showTitle, titleRef, titleOffset, tiles)
                parentComposer.updateRememberedValue(cardConstrainBlock)
            }
            // Attaches the remembered block to cardRef, and the disabled focusable means the box
            // does not take focus.
            val layoutConstrainedFrame: Modifier = with(scope) { layoutFrame.constrainAs(cardRef, cardConstrainBlock as ConstrainScope.() -> Unit) }.focusable(false, null)
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compositeKeyHash: Int = parentComposer.compoundKeyHash
            val localMap = parentComposer.currentCompositionLocalMap
            val materialized: Modifier = parentComposer.materializeModifier(layoutConstrainedFrame)
            val constructor = ComposeUiNode.Constructor
            // Emitting a UI node requires the composer's applier to be an Applier; otherwise
            // invalidApplier stops composition.
            if (parentComposer.applier !is Applier<*>) {
                invalidApplier()
            }
            parentComposer.startReusableNode()
            // A new node is created only on first insertion; on later runs the existing node is
            // reused and just updated.
            if (parentComposer.inserting) {
                parentComposer.createNode(constructor)
            } else {
                parentComposer.useNode()
            }
            val nodeComposer: Composer = Updater<ComposeUiNode>(parentComposer).composer
            val setCompositeKeyHash = ComposeNodeFactory.setBlock(ComposeUiNode.Companion, nodeComposer, measurePolicy, nodeComposer, localMap)
            // The key hash is written only on insertion or when the remembered hash differs, so an
            // unchanged node skips that update.
            if (nodeComposer.inserting || nodeComposer.rememberedValue() != compositeKeyHash) {
                ComposeNodeUpdater.updateKeyHash(compositeKeyHash, nodeComposer, compositeKeyHash, setCompositeKeyHash)
            }
            Updater<ComposeUiNode>(nodeComposer).set(materialized, ComposeUiNode.SetModifier)
            // In inspection mode a loaded tile shows a drawable resource and no request is built;
            // a loading tile, or any tile outside inspection mode, goes through the image request
            // branch. The distinct group keys keep the two branches' slots apart.
            if (parentComposer.consume(LocalInspectionMode) && !isLoading) {
                parentComposer.startReplaceableGroup(1246168854)
                val painter = painterResource(R.drawable.storyteller_im_compose_preview, parentComposer, 0)
                val crop = ContentScale.Crop
                val previewModifier: Modifier = Modifier.padding(padding.dp).focusable(false, null).clip(CircleShape).aspectRatio(1.0f, false).background(borderBrush)
                // Here the title serves as the image's content description, whereas the remote
                // branch uses contentDescription.
                Image(painter, title, previewModifier, null, crop, 0.0f, null, parentComposer, ((changedFlags shr 3) and 0x70) or 0x6008, 104)
                parentComposer.endReplaceableGroup()
            } else {
                parentComposer.startReplaceableGroup(1246169333)
                val urlChanged = parentComposer.changed(imageUrl)
                var rememberedRequest: Any? = parentComposer.rememberedValue()
                // The request is rebuilt only when imageUrl changes; for example, the same URL on
                // the next run returns the stored ImageRequest, with its resolved URL and 300 ms
                // crossfade, instead of a new one.
                if (urlChanged || rememberedRequest === Composer.Empty) {
                    rememberedRequest = ImageRequest.Builder(context).data(LifecycleUtils.resolveImageUrl(imageUrl)).crossfade(300).build()
                    parentComposer.updateRememberedValue(rememberedRequest)
                }
                val request = rememberedRequest as ImageRequest
                val crop = ContentScale.Crop
                val imageModifier: Modifier = Modifier.padding(padding.dp).clip(CircleShape).aspectRatio(1.0f, false).background(borderBrush).focusable(false, null)
                // Crops the image into the padded circle; on failure it shows
                // ImageErrorContentLambda's content, built from padding and borderBrush, and
                // passes the failure to ImageErrorCallbackLambda along with coroutineScope and
                // imageLoadState.
                SubcomposeAsyncImage(request, contentDescription, imageModifier, null, null, `ComposableSingletons$RoundTileKt`.`lambda-1`, composableLambda(parentComposer, -998238977, true, ImageErrorContentLambda(padding, borderBrush)), null, null, ImageErrorCallbackLambda(coroutineScope, imageLoadState), null, crop, 0.0f, null, 0, false, null, parentComposer, 1769480, 48, 128408)
                parentComposer.endReplaceableGroup()
            }
            parentComposer.endNode()
            parentComposer.startReplaceableGroup(1973149158)
            if (showTitle) {
                val titleChanged = parentComposer.changed(cardRef)
                var titleConstrainBlock: Any? = parentComposer.rememberedValue()
                if (titleChanged || titleConstrainBlock === Composer.Empty) {
                    titleConstrainBlock = TitleModifierLambda(cardRef)
                    parentComposer.updateRememberedValue(titleConstrainBlock)
                }
                val titleModifier: Modifier = with(scope) { Modifier.constrainAs(titleRef, titleConstrainBlock as ConstrainScope.() -> Unit) }.focusable(false, null)
                // While loading, TitlePlaceholder takes the title's place and uses the title
                // colors, brush and alignment; otherwise the text is shown with up to maxLines
                // lines.
                if (isLoading) {
                    parentComposer.startReplaceableGroup(1973149598)
                    TitlePlaceholder(titleModifier, titleColor, titleBackgroundColor, titleBrush, titleAlignment, parentComposer, 0, 0)
                    parentComposer.endReplaceableGroup()
                } else {
                    parentComposer.startReplaceableGroup(1973149906)
                    Title(titleModifier, title, maxLines, titleStyle, parentComposer, (changedFlags shr 3) and 0x70, 0)
                    parentComposer.endReplaceableGroup()
                }
            }
            parentComposer.endReplaceableGroup()
            // The live chip appears only when the tile has loaded and liveEnabled and liveVisible
            // are both true; its constraint block, like the title's, is keyed on cardRef.
            parentComposer.startReplaceableGroup(1973150412)
            if (!isLoading && liveEnabled && liveVisible) {
                val liveChanged = parentComposer.changed(cardRef)
                var liveConstrainBlock: Any? = parentComposer.rememberedValue()
                if (liveChanged || liveConstrainBlock === Composer.Empty) {
                    liveConstrainBlock = LiveChipConstrainLambda(cardRef)
                    parentComposer.updateRememberedValue(liveConstrainBlock)
                }
                LiveChip(with(scope) { Modifier.constrainAs(liveRef, liveConstrainBlock as ConstrainScope.() -> Unit) }.focusable(false, null), liveActive, liveChipStyle, theme, liveText, parentComposer, ((liveChipFlags shl 9) and 0x1c00) or ((changedFlags shr 9) and 0xe000), 0)
            }
            parentComposer.endReplaceableGroup()
            if (scope.helpersHashCode != helpersHash) {
                // Runs onSideEffect after the composition is applied, and only when declaring this
                // content changed the scope's helper hash.
                SideEffect(onSideEffect, composer, 6)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
