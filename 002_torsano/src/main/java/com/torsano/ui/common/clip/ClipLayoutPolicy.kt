/*
 * Measures and places a clip's stacked children in a fixed order: textContent, an optional primary
 * info, actions, message, optional fabs and an optional footer. measure sizes each child and
 * checks whether the primary info fits below textContent. From that it derives the layout height
 * and the reference tops, and builds a screen-anchored layout for SCREEN modals. It then passes
 * everything to placeLayoutContent, which computes each child's y. Every child shares one x that
 * centres textContent. onLongScreenChanged receives the fits-below result on every measure pass.
 */
package com.torsano.ui.common.clip

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import com.torsano.data.settings.theme.ModalAnchor
import com.torsano.domain.entities.theme.builders.StorytellerClipsProgressBarPosition
import com.torsano.ui.common.orZero

/**
 * Every flag and pixel value is a constructor property. The composable slots are only null-checked
 * here, which decides which children exist and at which index the Measurable list holds them.
 */
internal class ClipLayoutPolicy(
    val useAspectRatio: Boolean,
    val fillScreen: Boolean,
    val primaryInfo: (@Composable () -> Unit)?,
    val touchTargetHeight: Int,
    val isAd: Boolean,
    val isCategoryFollowable: Boolean,
    val footerInfo: (@Composable () -> Unit)?,
    val canMessageOverlap: Boolean,
    val messageOverlap: Int,
    val fabsInfo: (@Composable () -> Unit)?,
    val onLongScreenChanged: (Boolean) -> Unit,
    val modalAnchor: ModalAnchor,
    val modalTopOffset: Int,
    val yMargin: Int,
    val progressBarPosition: StorytellerClipsProgressBarPosition,
    val progressBarHeight: Int,
    val progressBarConfig: EmbeddedClipLayoutSpacing?,
    val progressBarVerticalPadding: Int,
    val metadataToProgressBarSpacing: Int?,
    val progressBarToActionSpacing: Int?,
    val videoAreaVerticalPadding: Int
) : MeasurePolicy {
    /**
     * Derives each child's y from the sizes measured in measure and places it. Children placed
     * later draw over earlier ones, so textContent lies underneath and the fabs end up on top.
     * primaryY comes first, then the fabs y, then an optional upward clamp of the primary info;
     * the size of that clamp also moves actions and message.
     */
    private fun Placeable.PlacementScope.placeLayoutContent(
        textContent: Placeable,
        tappableX: Int,
        fitsBelow: Boolean,
        footerTop: Int?,
        fillScreen: Boolean,
        footerContent: Placeable?,
        yMargin: Int,
        primaryInfo: (@Composable () -> Unit)?,
        primaryInfoContent: Placeable?,
        noMessageOverlap: Boolean,
        screenLayout: ScreenAnchoredClipLayout?,
        footerInfo: (@Composable () -> Unit)?,
        primaryInfoTop: Int?,
        contentBottom: Int,
        progressBarPosition: StorytellerClipsProgressBarPosition,
        isAd: Boolean,
        fabsContent: Placeable?,
        progressBarHeight: Int,
        actionsContent: Placeable,
        spacing: EmbeddedClipLayoutSpacing?,
        messageContent: Placeable,
        progressBarVerticalPadding: Int,
        metadataToProgressBarSpacing: Int?,
        progressBarToActionSpacing: Int?,
        videoAreaVerticalPadding: Int,
    ) {
        // textContent is always at the top of the layout, and every other y is measured from its
        // height or from contentBottom.
        textContent.place(tappableX, 0)
        // With fitsBelow a precomputed footerTop wins. Otherwise the footer sits its own height
        // plus yMargin above the content's bottom edge, or just below the content when the screen
        // is not filled. E.g. text 1600, footer 120, yMargin 16, filling the screen: 1464.
        val footerY = when {
            fitsBelow -> footerTop ?: if (fillScreen) {
                textContent.height - footerContent?.height.orZero() - yMargin
            } else {
                textContent.height + yMargin
            }
            primaryInfo == null -> textContent.height - footerContent?.height.orZero() - yMargin
            else -> textContent.height - primaryInfoContent?.height.orZero() - 10
        }
        // Without overlap, an anchored screen layout or the precomputed primaryInfoTop decides.
        // Otherwise the primary info sits above contentBottom, stacked two heights up when a
        // footer exists and nothing fits below. E.g. contentBottom 1600, primary 200, footer, not
        // fitsBelow: 1600 - 210 * 2 = 1180.
        var primaryY = if (noMessageOverlap) {
            when {
                screenLayout != null -> screenLayout.buttonTop.orZero()
                footerInfo == null -> primaryInfoTop.orZero()
                fitsBelow -> textContent.height - (primaryInfoContent?.height.orZero() + 10)
                else -> textContent.height - (primaryInfoContent?.height.orZero() + 10) * 2
            }
        } else if (footerInfo == null) {
            contentBottom - primaryInfoContent?.height.orZero() - 10
        } else {
            contentBottom - (primaryInfoContent?.height.orZero() + 10) * (if (fitsBelow) 1 else 2)
        }
        // When a footer shares the space inside the content and nothing fits below, the primary
        // info moves up one more yMargin to clear it.
        if (noMessageOverlap && footerInfo != null && !fitsBelow) {
            primaryY -= yMargin
        }
        // Marks the case where the fabs are anchored above the primary info, so the later clamp
        // must leave the primary info where it is.
        val primaryAboveFabs = progressBarPosition == StorytellerClipsProgressBarPosition.ABOVE_ACTION &&
            primaryInfoContent != null && fillScreen && !isAd
        // Sits at the content bottom, or just above the primary info when anchored above the action
        val fabsY = fabsContent?.let { fabs ->
            val spacingAbovePrimary = progressBarToActionSpacing ?: yMargin
            val anchorY = if (primaryInfoContent != null) primaryY else null
            var y = contentBottom - fabs.height
            if (progressBarPosition == StorytellerClipsProgressBarPosition.ABOVE_ACTION &&
                anchorY != null && fillScreen && !isAd
            ) {
                // Anchored above the unclamped primaryY with progressBarToActionSpacing (or yMargin) as the
                // gap, never above y = 0. E.g. primaryY 1180, gap 24, fabs 300: 856.
                y = (anchorY - spacingAbovePrimary - fabs.height).coerceAtLeast(0)
            }
            y
        }
        // The fabs' bottom edge minus videoAreaVerticalPadding, set only when the screen is filled
        // and the spacing config asks to constrain to the video area. When it is null, both clamps
        // below are switched off.
        val fabsBottomLimit = if (fabsContent != null && fabsY != null) {
            val fabsBottom = fabsContent.height + fabsY
            if (fillScreen && spacing != null && spacing.hasProgress && videoAreaVerticalPadding >= 0) {
                fabsBottom - videoAreaVerticalPadding
            } else {
                null
            }
        } else {
            null
        }
        // The primary info can only be lifted, never lowered, so that its bottom stays
        // progressBarToActionSpacing above fabsBottomLimit. E.g. fabs bottom 1600, padding 100,
        // progressBarToActionSpacing 24, primary 200: the limit is 1500 and the cap is 1276, so a primaryY of
        // 1400 becomes 1276.
        val primaryPlacedY = if (primaryAboveFabs || primaryInfoContent == null || primaryInfoContent.height <= 0 ||
            fabsBottomLimit == null || progressBarToActionSpacing == null || progressBarToActionSpacing < 0
        ) {
            primaryY
        } else {
            minOf(primaryY, fabsBottomLimit - progressBarToActionSpacing - primaryInfoContent.height)
        }
        // How far the primary info was pushed up; content below it moves along
        val primaryShift = primaryY - primaryPlacedY
        // When fabs of nonzero height are anchored above the action, actions and message are
        // raised by the progress bar height to leave room for it.
        val progressBarOffset = if (fabsContent?.height.orZero() > 0 &&
            progressBarPosition == StorytellerClipsProgressBarPosition.ABOVE_ACTION &&
            primaryInfoContent != null && fillScreen && !isAd
        ) {
            progressBarHeight
        } else {
            0
        }
        primaryInfoContent?.place(tappableX, primaryPlacedY)
        if (noMessageOverlap) {
            // Actions and message start from the same y. The actions' bottom rests on
            // primaryInfoTop (or contentBottom), then moves up further by footerSpace, the primary
            // shift and the progress-bar offset.
            val actionsBottom = (primaryInfoTop ?: contentBottom) - actionsContent.height
            // The footer plus yMargin is reserved only where the footer is drawn inside the
            // content area. With fitsBelow and no footer, only yMargin is kept.
            val footerSpace = if (fitsBelow) {
                if (footerInfo != null) {
                    if (fillScreen) footerContent?.height.orZero() + yMargin else 0
                } else {
                    yMargin
                }
            } else if (primaryInfo == null) {
                footerContent?.height.orZero() + yMargin
            } else {
                0
            }
            val actionsY = actionsBottom - footerSpace - primaryShift - progressBarOffset
            val messageOverhang = (messageContent.height - progressBarVerticalPadding).coerceAtLeast(0)
            // messageOverhang is the part of the message beyond progressBarVerticalPadding, and
            // the message is lifted so that this part stays metadataToProgressBarSpacing above fabsBottomLimit. E.g.
            // message 180, padding 60, limit 1500, metadataToProgressBarSpacing 20: the cap is 1360.
            val messageY = if (spacing != null && spacing.hasMetadataContent && messageOverhang > 0 &&
                fabsBottomLimit != null && metadataToProgressBarSpacing != null && metadataToProgressBarSpacing >= 0
            ) {
                minOf(actionsY, fabsBottomLimit - metadataToProgressBarSpacing - messageOverhang)
            } else {
                actionsY
            }
            actionsContent.place(tappableX, actionsY)
            messageContent.place(tappableX, messageY)
        } else {
            // With overlap, the actions stay 2 px above contentBottom. The exception is a footer
            // without fitsBelow: then they also clear a 10 px gap plus the primary info height, or
            // the footer plus yMargin when there is no primary info.
            val actionsY = when {
                fitsBelow -> contentBottom - actionsContent.height - 2
                footerInfo != null -> contentBottom - actionsContent.height - 10 -
                    (primaryInfoContent?.height ?: (footerContent?.height.orZero() + yMargin))
                else -> contentBottom - actionsContent.height - 2
            }
            actionsContent.place(tappableX, actionsY - primaryShift - progressBarOffset)
            // The message base sits above the actions and one primary info height, or two in the
            // footer case. It then gets the same shift, progress-bar offset and metadataToProgressBarSpacing clamp as
            // in the no-overlap branch.
            val messageBaseY = when {
                fitsBelow -> contentBottom - actionsContent.height - 2 - primaryInfoContent?.height.orZero()
                footerInfo != null -> contentBottom - actionsContent.height - 10 -
                    (primaryInfoContent?.height?.times(2) ?: (footerContent?.height.orZero() + yMargin))
                else -> contentBottom - actionsContent.height - 2 - primaryInfoContent?.height.orZero()
            }
            var messageY = messageBaseY - primaryShift - progressBarOffset
            val messageOverhang = (messageContent.height - progressBarVerticalPadding).coerceAtLeast(0)
            if (spacing != null && spacing.hasMetadataContent && messageOverhang > 0 &&
                fabsBottomLimit != null && metadataToProgressBarSpacing != null && metadataToProgressBarSpacing >= 0
            ) {
                messageY = minOf(messageY, fabsBottomLimit - metadataToProgressBarSpacing - messageOverhang)
            }
            messageContent.place(tappableX, messageY)
        }
        // Footer and fabs are placed last, so they draw over the content, actions and message.
        footerContent?.place(tappableX, footerY)
        if (fabsContent != null) {
            fabsContent.place(tappableX, fabsY ?: (contentBottom - fabsContent.height))
        }
    }

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Uses the 9:16 width for the max height, capped at maxWidth, only with the aspect ratio
        // on and the screen not filled. E.g. maxHeight 1600, maxWidth 1080: 900.
        val width = if (useAspectRatio && !fillScreen) {
            (constraints.maxHeight * 9 / 16).coerceAtMost(constraints.maxWidth)
        } else {
            constraints.maxWidth
        }
        // When the screen is not filled, the height is capped at 16:9 of that width, so a width of
        // 900 allows at most 1600.
        val textConstraints = if (fillScreen) {
            constraints.copy(
                maxWidth = width,
                maxHeight = constraints.maxHeight,
            )
        } else {
            constraints.copy(
                maxWidth = width,
                maxHeight = (width * 16 / 9).coerceAtMost(constraints.maxHeight),
            )
        }
        val textContent = measurables[0].measure(textConstraints)
        // Without a primary info slot, the fit test adds the touch target height instead of an
        // intrinsic height.
        val primaryInfoMinHeight = if (primaryInfo != null) {
            measurables[1].minIntrinsicHeight(textContent.width)
        } else {
            this@ClipLayoutPolicy.touchTargetHeight
        }
        // E.g. 1600 + 200 <= 2000 gives true, while 1900 + 200 gives false.
        val fitsBelow = textContent.height + primaryInfoMinHeight <= constraints.maxHeight
        // && binds tighter than ||, so an ad whose category is not followable always gets 0.
        // Otherwise overlap is 0 only when there is no footer (or overlap is allowed) and either
        // fitsBelow or overlap is allowed; in all other cases messageOverlap narrows the primary
        // info.
        val overlap = if (isAd && !isCategoryFollowable ||
            (footerInfo == null || canMessageOverlap) && (fitsBelow || canMessageOverlap)
        ) {
            0
        } else {
            messageOverlap
        }
        val primaryInfoContent = if (primaryInfo != null) {
            measurables[1].measure(constraints.copy(maxWidth = textContent.width - overlap))
        } else {
            null
        }
        // Indices shift when the primary info slot is absent: text, [primary], actions, message,
        // [fabs], [footer]. E.g. with primary info and fabs the footer is at index 5; with neither
        // it is at 3.
        val actionsContent = measurables[if (primaryInfo != null) 2 else 1].measure(
            constraints.copy(maxWidth = textContent.width),
        )
        // The message is always narrowed by messageOverlap, even when overlap is 0.
        val messageContent = measurables[if (primaryInfo != null) 3 else 2].measure(
            constraints.copy(maxWidth = textContent.width - messageOverlap),
        )
        val fabsContent = if (fabsInfo != null) {
            measurables[if (primaryInfo != null) 4 else 3].measure(
                constraints.copy(maxWidth = textContent.width),
            )
        } else {
            null
        }
        val footerContent = if (footerInfo != null) {
            measurables[(if (primaryInfo != null) 1 else 0) + 3 + (if (fabsInfo != null) 1 else 0)].measure(
                constraints.copy(maxWidth = textContent.width),
            )
        } else {
            null
        }
        val noMessageOverlap = overlap == 0
        // Invoked from measurement on every pass, so the callback also receives repeated values.
        onLongScreenChanged(fitsBelow)
        val contentHeight = textContent.height
        val maxHeight = constraints.maxHeight
        val primaryInfoHeight = primaryInfoContent?.height
        // Built only for SCREEN modals that are not ads, do not fill the screen and are
        // shorter than the max height. E.g. maxHeight 2000, modalTopOffset 300, content 1600:
        // modalBottom 1700, and a primary info of 200 gets a top of 1500.
        val screenLayout = if (modalAnchor == ModalAnchor.SCREEN && !isAd && !fillScreen && contentHeight < maxHeight) {
            val modalBottom = (maxHeight - modalTopOffset.coerceAtLeast(0)).coerceAtLeast(contentHeight)
            val anchoredPrimaryTop = primaryInfoHeight?.let { (modalBottom - it).coerceAtLeast(0) }
            ScreenAnchoredClipLayout(maxHeight, modalBottom, anchoredPrimaryTop)
        } else {
            null
        }
        // An anchored layout takes its height from screenLayout. A primary info that fits below
        // adds its height under the content. Otherwise the layout is only the content height and
        // the primary info moves inside it, two heights up when a footer shares that space.
        val layoutHeight: Int
        val footerTop: Int?
        val primaryInfoTop: Int?
        if (screenLayout != null) {
            layoutHeight = screenLayout.layoutHeight
            footerTop = if (primaryInfoContent != null && fitsBelow) {
                textContent.height + yMargin
            } else if (primaryInfoContent != null) {
                textContent.height - primaryInfoContent.height
            } else {
                null
            }
            primaryInfoTop = screenLayout.buttonTop
        } else if (primaryInfoContent != null && fitsBelow) {
            layoutHeight = primaryInfoContent.height + textContent.height
            footerTop = textContent.height + yMargin
            primaryInfoTop = if (footerInfo == null) {
                textContent.height + yMargin
            } else {
                textContent.height - primaryInfoContent.height
            }
        } else {
            layoutHeight = textContent.height
            footerTop = if (primaryInfoContent != null) {
                textContent.height - primaryInfoContent.height
            } else {
                null
            }
            primaryInfoTop = if (footerInfo == null) {
                if (primaryInfoContent != null) textContent.height - primaryInfoContent.height else null
            } else if (primaryInfoContent != null) {
                textContent.height - primaryInfoContent.height * 2
            } else {
                null
            }
        }
        // Centres the content horizontally, e.g. (1080 - 900) / 2 = 90, and every child uses this
        // x.
        val tappableX = (constraints.maxWidth - textContent.width) / 2
        // Comes from screenLayout when anchored, and otherwise from the content's own height.
        val contentBottom = screenLayout?.contentBottom ?: textContent.height
        return layout(constraints.maxWidth, layoutHeight) {
            placeLayoutContent(
                textContent = textContent,
                tappableX = tappableX,
                fitsBelow = fitsBelow,
                footerTop = footerTop,
                fillScreen = fillScreen,
                footerContent = footerContent,
                yMargin = yMargin,
                primaryInfo = primaryInfo,
                primaryInfoContent = primaryInfoContent,
                noMessageOverlap = noMessageOverlap,
                screenLayout = screenLayout,
                footerInfo = footerInfo,
                primaryInfoTop = primaryInfoTop,
                contentBottom = contentBottom,
                progressBarPosition = progressBarPosition,
                isAd = isAd,
                fabsContent = fabsContent,
                progressBarHeight = progressBarHeight,
                actionsContent = actionsContent,
                spacing = progressBarConfig,
                messageContent = messageContent,
                progressBarVerticalPadding = progressBarVerticalPadding,
                metadataToProgressBarSpacing = metadataToProgressBarSpacing,
                progressBarToActionSpacing = progressBarToActionSpacing,
                videoAreaVerticalPadding = videoAreaVerticalPadding,
            )
        }
    }
}
