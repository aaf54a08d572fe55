/*
 * Holds the ordered actions that StorytellerActionList stacks from top to bottom.
 */
package com.torsano.ui.pager.components.playerActions

internal data class StoryPlayerActions(val actions: List<PlayerAction>)
