/*
 * Keeps two composable lambdas as shared single instances. The first fills the confirm button with
 * the platform's OK string. The second renders LinkModalHeader with a fixed title, URL and colors,
 * and its dismiss and confirm callbacks do nothing.
 */
package com.torsano.ui.compose.components.link

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily

@Suppress("unused")
internal object LinkModalComposableSingletons {
  // Content of the modal's confirm button
  val lambda1: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(android.R.string.ok))
  }

  // Sample modal with fixed title, url and colors
  val lambda2: @Composable () -> Unit = {
    LinkModalHeader(
      title = "Storyteller web action",
      url = "www.example.com",
      fontFamily = FontFamily.Default,
      colors = LinkModalColors(
        primary = Color(4279900698L),
        secondary = Color(4284900966L),
        background = Color.White,
        progress = Color(4278212536L),
        progressBackground = Color(4293256677L),
      ),
      onDismiss = { },
      onConfirm = { },
    )
  }
}
