package com.torsano.ui.compose.components.cards

/**
 * The host's delegate for a [StorytellerCard], handed to the card collection through its
 * component.
 */
interface StorytellerCardViewDelegate
