/*
 * Drives D-pad and keyboard navigation over registered FocusableAction items and frames the focused
 * one with a FocusOverlayView. Arrow keys run the callbacks from setActions. TAB moves focusIndex
 * to the next item whose isFullyVisible() is true, focuses it and places the overlay, and ENTER unfocuses
 * and selects the focused item. Overlay placement and removal are posted to the container's queue,
 * so they run in call order, and each TAB starts a five-second timer that drops focus.
 */
package com.torsano.ui.util

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FocusNavigator(rootView: ViewGroup) {
    private val rootView = rootView
    private val items = mutableListOf<FocusableAction>()
    /**
     * Focused position in items, -1 when none; reads use getOrNull so a stale index gives null.
     */
    private var focusIndex: Int = -1
    internal var overlay: FocusOverlayView? = FocusOverlayView(rootView.context)

    private var upAction: (() -> Unit)? = null
    private var downAction: (() -> Unit)? = null
    private var leftAction: (() -> Unit)? = null
    private var rightAction: (() -> Unit)? = null

    private var pendingJob: Job? = null
    /**
     * When null, rootView hosts the overlay and no height compensation is applied.
     */
    var container: FrameLayout? = null

    /**
     * Omitted directions become null, and their keys are still consumed.
     */
    fun setActions(
        up: (() -> Unit)? = null,
        down: (() -> Unit)? = null,
        left: (() -> Unit)? = null,
        right: (() -> Unit)? = null
    ) {
        upAction = up
        downAction = down
        leftAction = left
        rightAction = right
    }

    companion object {
        /**
         * Turns off platform focus for the view and all its descendants, so native focus movement
         * cannot land inside a registered view.
         */
        internal fun disableFocusRecursive(view: View) {
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    disableFocusRecursive(view.getChildAt(i))
                }
            }
            view.isFocusable = false
            view.isFocusableInTouchMode = false
        }
    }



    fun addItem(item: FocusableAction) {
        // Duplicates are detected with equals, which ViewFocusItem bases on the wrapped view.
        if (items.contains(item))
            return;
        if(item is ViewFocusItem)
            disableFocusRecursive(item.view)

        items.add(item)
    }

    fun removeItem(item: FocusableAction) {
        val index = items.indexOf(item)
        // Unfocuses and unframes the item while focusIndex still points at it.
        if (focusIndex != -1 && index == focusIndex) {
            clearFocus()
            focusIndex = -1
        } else if (index in 0 until focusIndex) {
            focusIndex--
        }
        items.remove(item)
    }

    fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key releases are handled; key-downs and other key codes return false.
        if (event.action == KeyEvent.ACTION_UP) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_DOWN-> {
                    downAction?.invoke()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_UP-> {
                    upAction?.invoke()
                    return true
                }


                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    rightAction?.invoke()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    leftAction?.invoke()
                    return true
                }
                KeyEvent.KEYCODE_TAB -> {
                    // Posts overlay removal before showFocus posts the new placement, so the queue
                    // removes the old frame first.
                    clearFocus()
                    if (items.isNotEmpty()) {
                        val start = focusIndex
                        var found = false;
                        // Bounded so a full cycle ends even when the start index is -1 or out of range
                        var steps = 0
                        // Example with three items and focusIndex -1: indices 0, 1 and 2 are tried
                        // until one reports isFullyVisible(), and if none does, nothing is focused or
                        // shown and focusIndex is reset to -1.
                        do {
                            focusIndex = (focusIndex + 1) % items.size
                            if (items.getOrNull(focusIndex)?.isFullyVisible() ?: false)
                                found = true
                            steps++
                        } while (start != focusIndex && !found && steps < items.size)
                        if (found) {
                            items.getOrNull(focusIndex)?.requestFocus()
                            showFocus(items.getOrNull(focusIndex))
                        } else {
                            focusIndex = -1
                        }
                        pendingJob?.cancel()
                        pendingJob = null
                        // Restarted on each TAB, so focus drops five seconds after the last press
                        // and the next TAB begins again at index 0.
                        pendingJob =
                            CoroutineScope(Dispatchers.Main).launch {
                                delay(5000L)
                                clearFocus()
                                focusIndex = -1
                            }
                    }


                    return true
                 }
                KeyEvent.KEYCODE_ENTER-> {
                    // With nothing focused, the key still removes the overlay and is consumed.
                    if (focusIndex != -1) {
                        items.getOrNull(focusIndex)?.onFocusLost()
                        items.getOrNull(focusIndex)?.select()
                    }
                    scheduleOverlayRemoval()

                    return true
                 }
            }
        }
        return false
    }


    fun clearFocus() {
        if (focusIndex != -1)
            items.getOrNull(focusIndex)?.onFocusLost()
        scheduleOverlayRemoval()
        pendingJob?.cancel()
        pendingJob = null
    }

    fun scheduleOverlayRemoval() {
        val targetContainer = container ?: rootView;
        // Queued behind any earlier posted placement rather than run at once.
        targetContainer.post { removeOverlay(targetContainer) }
    }


    private fun showFocus(item: FocusableAction?) {
        if (item is ViewFocusItem) {
            val view = item.view
            val location = IntArray(2)
            view.getLocationOnScreen(location)

            val statusBarInset =
                ViewCompat.getRootWindowInsets(rootView)?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0

            val targetContainer = container ?: rootView
            // Turns screen y into container y: a heightPixels of 2000, a container height of 1800
            // and a 60px status bar give 260.
            val heightCompensation = if (container != null) {
                rootView.resources.displayMetrics.heightPixels - container!!.height + statusBarInset
            } else {
                0
            }

            val overlayCurrent = overlay
            if (overlayCurrent != null) {
                targetContainer.post {
                    positionOverlay(
                        overlayCurrent,
                        targetContainer,
                        view,
                        location,
                        heightCompensation,
                        this@FocusNavigator,
                        statusBarInset

                    )
                }
            }
        }
    }

    private fun positionOverlay(
        overlay: FocusOverlayView,
        targetContainer: ViewGroup,
        view: View,
        viewLocation: IntArray,
        heightCompensation: Int,
        navigator: FocusNavigator,
        statusBarInset: Int
    ) {
        // Detaching from any parent first lets addView succeed and puts the overlay last among the
        // children, so it is drawn on top.
        if (overlay.getParent() != null)
            (overlay.getParent() as? ViewGroup)?.removeView(overlay)
        targetContainer.removeView(overlay)
        targetContainer.addView(overlay)

        val additionalDimentions = 4f

        // Width and height grow by 4dp and both margins move back by 4dp: at density 2, a 100x50
        // view at screen (300,400) gets 108x58 at (292, 392 minus heightCompensation).
        val params = FrameLayout.LayoutParams(
            view.width + (additionalDimentions * targetContainer.resources.displayMetrics.density).toInt(),
            view.height + (additionalDimentions * targetContainer.resources.displayMetrics.density).toInt()
        )
        params.leftMargin = viewLocation[0] - (additionalDimentions * targetContainer.resources.displayMetrics.density).toInt()
        params.topMargin = (viewLocation[1] - (additionalDimentions * targetContainer.resources.displayMetrics.density).toInt() - heightCompensation)
        overlay.setLayoutParams(params)
        overlay.bringToFront()
        overlay.visibility = View.VISIBLE
    }


    private fun removeOverlay(targetContainer: ViewGroup) {
        // The overlay is hidden even if it is not a child of targetContainer, in which case
        // removeView changes nothing.
        overlay?.visibility = View.GONE
        targetContainer.removeView(overlay)
    }


}
