/*
 * Drives keyboard and D-pad focus over a list of registered FocusableAction items under a
 * ViewGroup, drawing a FocusOverlayView highlight around the focused XML view. TAB moves
 * focusIndex to the next fully visible item, requests focus, posts the overlay into place and
 * restarts a five-second job that clears focus again. ENTER selects the focused item, and the
 * arrow keys go to handlers set through setHandlers. focusIndex is -1 when nothing is focused and
 * is shared with resetFocusAfterDelay, which resets it. Overlay moves and removals are posted to
 * the container, so they run after pending layout work.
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
import kotlinx.coroutines.launch

class FocusController(private val rootView: ViewGroup) {
    /**
     * Registered items in TAB order; duplicates are rejected by equality, so two XmlFocusableItem
     * wrappers of the same view count as one.
     */
    private val items = mutableListOf<FocusableAction>()
    /**
     * Index into items of the focused entry, or -1 for none; it is internal so that
     * resetFocusAfterDelay can reset it.
     */
    internal var focusIndex = -1
    /**
     * Single highlight view shared by every item; it is moved between parents rather than
     * recreated.
     */
    private var overlayView: FocusOverlayView = FocusOverlayView(rootView.context)

    /**
     * When set, the overlay is placed in this container instead of rootView, and its top margin is
     * shifted by yOffset.
     */
    var overlayContainer: FrameLayout? = null

    private var upHandler: (() -> Unit)? = null
    private var downHandler: (() -> Unit)? = null
    private var leftHandler: (() -> Unit)? = null
    private var rightHandler: (() -> Unit)? = null

    /**
     * Pending auto-clear job started by TAB; it is cancelled on each new TAB and by clearFocus, so
     * only one timer runs.
     */
    private var resetJob: Job? = null

    fun setHandlers(
        up: (() -> Unit)? = null,
        down: (() -> Unit)? = null,
        left: (() -> Unit)? = null,
        right: (() -> Unit)? = null,
    ) {
        upHandler = up
        downHandler = down
        leftHandler = left
        rightHandler = right
    }

    fun addItem(item: FocusableAction) {
        if (!items.contains(item)) {
            // If the item is an XMl View, then disable focus traversal recursively.
            if (item is XmlFocusableItem) {
                disableFocusRecursively(item.view)

            }
            items.add(item)
        }
    }

    fun removeItem(item: FocusableAction) {
        val index = items.indexOf(item)
        // Clears focus only when the removed item is the focused one.
        if (focusIndex != -1 && index == focusIndex) {
            clearFocus()
            focusIndex = -1
        } else if (index in 0 until focusIndex) {
            focusIndex--
        }
        items.remove(item)
    }

    fun handleKeyEvent(event: KeyEvent): Boolean {
        // Only key releases are handled; presses and repeats return false so they reach other
        // handlers.
        if (event.action != KeyEvent.ACTION_UP) return false

        return when (event.keyCode) {
            KeyEvent.KEYCODE_TAB -> {
                // Drops the old item's focus and schedules overlay removal before the next item is
                // chosen.
                clearFocus()
                if (items.isNotEmpty()) {
                    val old = focusIndex
                    var found = false
                    // Visit each item at most once per key press
                    var tries = 0
                    do {
                        // Wraps around: with 3 items and focusIndex 2 the next index is 0, and
                        // from -1 it starts at 0.
                        focusIndex = (focusIndex + 1) % items.size
                        if (items.getOrNull(focusIndex)?.isFullyVisible() == true) {
                            found = true
                        }
                        tries++
                    } while (old != focusIndex && !found && tries < items.size)

                    // If no item is fully visible, focusIndex is reset to -1 and no
                    // overlay is shown.
                    if (found) {
                        items.getOrNull(focusIndex)?.requestFocus()
                        moveOverlayTo(items.getOrNull(focusIndex))
                    } else {
                        focusIndex = -1
                    }

                    resetJob?.cancel()
                    resetJob = null
                    // Reset the timer
                    resetJob = CoroutineScope(Dispatchers.Main).launch {
                        resetFocusAfterDelay()
                    }
                    true
                } else true

            }
            KeyEvent.KEYCODE_ENTER -> {
                // Focus styling is dropped before select runs, then the overlay is removed;
                // focusIndex is kept, so the next TAB continues from here.
                if (focusIndex != -1) {
                    items.getOrNull(focusIndex)?.onFocusLost()
                    items.getOrNull(focusIndex)?.select()
                }
                updateOverlay()
                true
            }
            // Arrow keys are always consumed, even when no handler is set.
            KeyEvent.KEYCODE_DPAD_UP -> { upHandler?.invoke(); true }
            KeyEvent.KEYCODE_DPAD_DOWN -> { downHandler?.invoke(); true }
            KeyEvent.KEYCODE_DPAD_LEFT -> { leftHandler?.invoke(); true }
            KeyEvent.KEYCODE_DPAD_RIGHT -> { rightHandler?.invoke(); true }
            else -> false
        }
    }

    /**
     * Notifies the focused item, removes the overlay and cancels the auto-clear timer; focusIndex
     * is left unchanged, so callers reset it where needed.
     */
    fun clearFocus() {
        if (focusIndex != -1) {
            items.getOrNull(focusIndex)?.onFocusLost()
        }
        updateOverlay()
        resetJob?.cancel()
        resetJob = null

    }

    fun updateOverlay() {
        val container = overlayContainer ?: rootView
        // Removal is posted so it runs on the container's message queue after currently pending
        // work.
        container.post {
            hideOverlay(this, container)
        }
    }

    private fun moveOverlayTo(r: FocusableAction?) {
        // Only XmlFocusableItem entries get an overlay. The screen location is read now, before
        // the positioning is posted.
        if (r is XmlFocusableItem) {
            val view = r.view
            val location = IntArray(2)
            view.getLocationOnScreen(location)

            // Get window insets
            val insets = ViewCompat.getRootWindowInsets(rootView)
            val statusBarInsets = insets?.getInsets(WindowInsetsCompat.Type.statusBars())
            // Falls back to 0 when no root insets are available.
            val statusBarHeight = statusBarInsets?.top ?: 0

            // Determine target container and offset
            val container = overlayContainer
            val targetContainer = container ?: rootView

            // Without a container, screen coordinates are used as they are. With one, the offset
            // is the screen height not covered by the container plus the status bar: for example,
            // a 1920 px screen, a 1200 px container and a 60 px status bar give 720 + 60 = 780.
            val yOffset = if (container == null) {
                0
            } else {
                val screenHeight = rootView.resources.displayMetrics.heightPixels
                val containerBottom = screenHeight - container.height
                containerBottom + statusBarHeight
            }

            targetContainer.post {
                positionOverlay(overlayView, targetContainer, view, location, yOffset, statusBarHeight)
            }
        }
    }

    companion object {
        /**
         * Hides the overlay and detaches it from the given container.
         */
        private fun hideOverlay(focusController: FocusController, container: ViewGroup) {
            focusController.overlayView.visibility = View.GONE
            container.removeView(focusController.overlayView)
        }

        private fun positionOverlay(
            overlayView: FocusOverlayView,
            itemsContainer: ViewGroup,
            view: View,
            location: IntArray,
            yOffset: Int,
            statusBarHeight: Int
        ) {
            (overlayView.parent as? ViewGroup)?.removeView(overlayView)
            itemsContainer.removeView(overlayView)
            // addView needs the overlay to have no parent, hence the removals above; adding it
            // last also places it after the container's other children.
            itemsContainer.addView(overlayView)

            // Four dp of padding, e.g. 12 px at density 3.
            val padding = 4f * itemsContainer.resources.displayMetrics.density

            // For example, a 200x100 view at density 3 gets a 212x112 box whose left edge starts
            // 12 px left of the view.
            val layoutParams = FrameLayout.LayoutParams(
                view.width + padding.toInt(),
                view.height + padding.toInt()
            )

            layoutParams.leftMargin = location[0] - padding.toInt()
            // Subtracting yOffset maps the screen position into the coordinate space of the chosen
            // container.
            layoutParams.topMargin = location[1] - padding.toInt() - yOffset

            overlayView.layoutParams = layoutParams
            // Keeps the highlight drawn above the container's other children.
            overlayView.bringToFront()
            overlayView.visibility = View.VISIBLE
        }

        /**
         * Children are handled before the parent, and every view in the subtree ends non-focusable
         * in both normal and touch mode.
         */
        fun disableFocusRecursively(view: View) {
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    disableFocusRecursively(view.getChildAt(i))
                }
            }
            view.isFocusable = false
            view.isFocusableInTouchMode = false
        }
    }
}
