/*
 * Sets the focus exit handler to FocusExitDirectionResolver, which keeps Next and Previous moves
 * inside the group.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.ui.focus.FocusProperties

internal object ExitFocusPropertiesConfigurer : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
        properties.exit = FocusExitDirectionResolver
    }
}
