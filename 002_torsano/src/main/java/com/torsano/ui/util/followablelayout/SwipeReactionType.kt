/*
 * What a swipe from the right edge does: open the followable screen, or only fire an action.
 */
package com.torsano.ui.util.followablelayout

enum class SwipeReactionType { OpenScreen, TriggerAction }
