/*
 * Places a story page's action group and player action buttons, switching between a compact layout
 * beside the buttons and a default layout restored from margins captured on first use. bind drives
 * updateActions from a layout listener that re-checks whether the group fits the height, and from
 * two combined visibility flows. updateActions rewrites layout params only when its derived state
 * changes, and unbind clears the cached values.
 */
package com.torsano.ui.pager

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.torsano.R
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.databinding.StorytellerFragmentStoryBinding
import com.torsano.ui.common.DensityUtils
import com.torsano.ui.common.DurationUtils
import com.torsano.ui.customviews.FitOrOverlayLayoutParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Positions the action group and the player action buttons of a story page, switching to the
 * compact layout when the theme asks for compact buttons.
 */
internal class PagerLayoutController {

    /**
     * Set in bind and cleared in unbind; every update returns early while it is null.
     */
    private var binding: StorytellerFragmentStoryBinding? = null

    // Whether the action group fits in the available height; null = not yet computed.
    private var fitsScreen: Boolean? = null
    /**
     * Captured once, before any compact change is applied, so the default layout can always return
     * to these values; cleared in unbind so the next binding captures them again.
     */
    private var savedMargins: SavedMargins? = null
    /**
     * Last state applied to the layout params; updateActions skips the rewrite when the new state
     * equals it.
     */
    private var lastState: ActionsState? = null
    private var actionsVisible: Boolean = true
    /**
     * Holds the latest value of actionButtonVisibleFlow; it only takes part in ActionsState
     * equality, so a change to it forces the layout params to be reapplied.
     */
    private var pinnedToEnd: Boolean = false
    private var layoutChangeListener: View.OnLayoutChangeListener? = null

    /** Snapshot of the original margins so they can be restored when not in compact mode. */
    private data class SavedMargins(
        val actionGroupMarginEnd: Int,
        val playerActionsMarginBottom: Int,
        val actionGroupFlushBottomPadding: Float?
    )

    private data class ActionsState(
        val useCompact: Boolean,
        val shouldReserveRightSpace: Boolean,
        val pinnedToEnd: Boolean
    )

    fun bind(
        binding: StorytellerFragmentStoryBinding,
        coroutineScope: LifecycleCoroutineScope,
        settingsThemeProvider: () -> SettingsTheme?,
        rightActionsVisibilityFlow: Flow<Boolean>,
        actionButtonVisibleFlow: StateFlow<Boolean>
    ) {
        this.binding = binding
        val context = binding.root.context
        /**
         * Read once per bind; when true, compact layout is allowed whether or not the group fits
         * the screen.
         */
        val shouldAnimateButtons = DurationUtils.shouldAnimateButtons(context)
        val density = context.resources.displayMetrics.density

        /**
         * Runs after every layout pass of the root, so the fit check sees measured heights.
         */
        val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateFitsScreen(density, shouldAnimateButtons, settingsThemeProvider)
        }
        layoutChangeListener = listener
        binding.root.addOnLayoutChangeListener(listener)

        /**
         * combine emits only after both flows have produced a value, then on every change of
         * either.
         */
        rightActionsVisibilityFlow.combine(
            actionButtonVisibleFlow
        ) { actionsVisible, pinnedToEnd -> actionsVisible to pinnedToEnd }.onEach { (actionsVisible, pinnedToEnd) ->
            this.actionsVisible = actionsVisible
            this.pinnedToEnd = pinnedToEnd
            updateActions(shouldAnimateButtons, settingsThemeProvider)
        }.launchIn(coroutineScope)
    }

    fun unbind() {
        // The listener is removed before binding is cleared, because the root view is reached
        // through the binding.
        layoutChangeListener?.let { listener ->
            binding?.root?.removeOnLayoutChangeListener(listener)
        }
        layoutChangeListener = null
        savedMargins = null
        lastState = null
        fitsScreen = null
        pinnedToEnd = false
        binding = null
    }

    private fun updateFitsScreen(
        density: Float,
        shouldAnimateButtons: Boolean,
        settingsThemeProvider: () -> SettingsTheme?
    ) {
        val b = binding ?: return

        // 80 dp of headroom in pixels, for example 220 px at density 2.75.
        val threshold = (80f * density)
        // Falls back to the pager height while the root is unmeasured; if neither has a height the
        // check waits for the next layout.
        val availableHeight = b.root.height.takeIf { it > 0 }
            ?: b.storytellerStoryFragmentPagePager.height.takeIf { it > 0 } ?: return

        val actionGroupHeight = b.storytellerStoryFragmentActionGroup.height.takeIf { it > 0 }
        // Example: a 1600 px overlay plus 220 px against 1900 px available gives 1820 <= 1900, so
        // it fits.
        val fits = if (actionGroupHeight != null) {
            actionGroupHeight.plus(threshold) <= availableHeight
        } else {
            // Without a measured overlay, estimate the content height from the pager width (9:16)
            val availableWidth = b.storytellerStoryFragmentPagePager.width.takeIf { it > 0 } ?: return
            // A 1080 px wide pager gives 1920 px, so with 220 px headroom it fits only if at least
            // 2140 px are available.
            val estimatedImageHeight = (availableWidth * 1.7777778f).toInt()
            estimatedImageHeight + threshold <= availableHeight
        }
        // The first result always differs from null, so the first measured layout always updates
        // the actions.
        if (fits != fitsScreen) {
            fitsScreen = fits
            updateActions(shouldAnimateButtons, settingsThemeProvider)
        }
    }

    fun updateActions(
        shouldAnimateButtons: Boolean,
        settingsThemeProvider: () -> SettingsTheme?
    ) {
        val b = binding ?: return
        val playerActionGroup = b.storytellerStoryFragmentActionGroup
        val playerActions = b.storytellerStoryFragmentPlayerActions

        // Initialize saved margins on first run (before any compact adjustments)
        if (savedMargins == null) {
            // Without ConstraintLayout params nothing is captured and the update is skipped until
            // a later call.
            val paLp = playerActions.layoutParams as? ConstraintLayout.LayoutParams
            if (paLp != null) {
                val fitLp = playerActionGroup.layoutParams as? FitOrOverlayLayoutParams
                savedMargins = SavedMargins(
                    actionGroupMarginEnd = (playerActionGroup.layoutParams as ViewGroup.MarginLayoutParams).marginEnd,
                    playerActionsMarginBottom = paLp.bottomMargin,
                    actionGroupFlushBottomPadding = fitLp?.flushBottomPadding
                )
            } else {
                return
            }
        }
        val saved = savedMargins ?: return

        val forceVisible = shouldAnimateButtons
        // Only a measured misfit counts; while fitsScreen is still null this is false.
        val overlayAvailable = fitsScreen == false
        val useCompact = DurationUtils.orFalse(
            settingsThemeProvider()?.behavior?.player?.storiesActionButtonCompactSize
        ) && (forceVisible || overlayAvailable)

        // Space beside the group is reserved for the buttons only in the compact layout.
        val shouldReserveRightSpace = useCompact && actionsVisible

        // Set before the equality check because, outside the compact layout, a visibility change
        // leaves ActionsState unchanged and would otherwise not be applied.
        playerActions.visibility = if (actionsVisible) View.VISIBLE else View.GONE

        val newState = ActionsState(
            useCompact = useCompact,
            shouldReserveRightSpace = shouldReserveRightSpace,
            pinnedToEnd = pinnedToEnd
        )
        // Skips reassigning layout params, and the relayout that follows, when nothing that shapes
        // them has changed.
        if (newState == lastState) return
        lastState = newState

        val fitLp = playerActionGroup.layoutParams as? FitOrOverlayLayoutParams
        val isCompact = useCompact
        if (fitLp != null) {
            fitLp.alwaysOverlay = isCompact
            // Compact mode uses a 16 dp flush padding; otherwise the captured value is restored,
            // or the current one kept if none was captured.
            fitLp.flushBottomPadding = if (isCompact) {
                DensityUtils.dpToPx(playerActionGroup.context, DEFAULT_MARGIN).toFloat()
            } else {
                saved.actionGroupFlushBottomPadding ?: fitLp.flushBottomPadding
            }
            playerActionGroup.layoutParams = fitLp
        }

        // Null when the card container is not in this hierarchy, in which case the parent becomes
        // the anchor.
        val actionButtonsAnchoredToCard =
            b.root.findViewById<View>(R.id.storyteller_storyFragment_cardView_Container)?.id

        // Update group + buttons, falling back to the saved margins outside the compact layout
        val groupLp = playerActionGroup.layoutParams as ConstraintLayout.LayoutParams
        // endToStart and endToEnd constrain the same edge, so each branch sets one and unsets the
        // other; reserved space puts the group before the buttons with a 16 dp gap.
        if (shouldReserveRightSpace) {
            groupLp.endToStart = playerActions.id
            groupLp.endToEnd = ConstraintLayout.LayoutParams.UNSET
            groupLp.setMarginEnd(DensityUtils.dpToPx(playerActionGroup.context, DEFAULT_MARGIN))
        } else {
            groupLp.endToStart = ConstraintLayout.LayoutParams.UNSET
            groupLp.endToEnd = actionButtonsAnchoredToCard ?: ConstraintLayout.LayoutParams.PARENT_ID
            groupLp.setMarginEnd(saved.actionGroupMarginEnd)
        }
        playerActionGroup.layoutParams = groupLp

        val buttonsLp = playerActions.layoutParams as ConstraintLayout.LayoutParams
        if (shouldReserveRightSpace) {
            // Anchor the buttons' bottom to the action group.
            buttonsLp.bottomToBottom = playerActionGroup.id
            buttonsLp.bottomMargin = 0
        } else {
            // Outside the compact layout the buttons go back to the card container, or
            // actions_overlay if there is none, with their captured bottom margin.
            buttonsLp.bottomToBottom =
                actionButtonsAnchoredToCard ?: com.torsano.R.id.actions_overlay
            buttonsLp.bottomMargin = saved.playerActionsMarginBottom
        }
        playerActions.layoutParams = buttonsLp
    }

    private companion object {
        /** Default edge margin in dp for positioning elements on screen. */
        private const val DEFAULT_MARGIN = 16f
    }
}
