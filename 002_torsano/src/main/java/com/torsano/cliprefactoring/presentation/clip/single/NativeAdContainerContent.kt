/*
 * A full-screen black container that places native ad content from the top-start corner,
 * optionally inset below the status bar.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
private fun NativeAdContainerContent(
    useStatusBarsPadding: Boolean,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = Color.Black
            )
            .then(if (useStatusBarsPadding) Modifier.statusBarsPadding() else Modifier)
        ,
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}
