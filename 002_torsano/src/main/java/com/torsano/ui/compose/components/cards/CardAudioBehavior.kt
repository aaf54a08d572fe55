/*
 * How a card collection treats sound: whether its video cards show a mute toggle.
 */
package com.torsano.ui.compose.components.cards

data class CardAudioBehavior(val showMuteToggle: Boolean = false)
