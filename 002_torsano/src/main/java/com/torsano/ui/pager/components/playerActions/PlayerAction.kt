/*
 * An action shown in the story player's action column: SubtitleAction or ShareAction.
 */
package com.torsano.ui.pager.components.playerActions

sealed class PlayerAction
