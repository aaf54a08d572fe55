/*
 * Makes a modifier that turns its element into a focus group reachable through the given
 * requester. Exits from the group go through ExitFocusPropertiesConfigurer, so Next and Previous
 * focus moves cannot leave it.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.focusGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester

internal class FocusGroupModifier(private val focusRequester: FocusRequester) : (Modifier) -> Modifier {
    // Builds a fresh modifier chain; the incoming modifier is not extended.
    override fun invoke(conditional: Modifier): Modifier =
        Modifier
            .focusGroup()
            .focusRequester(focusRequester)
            .focusProperties(ExitFocusPropertiesConfigurer)
}
