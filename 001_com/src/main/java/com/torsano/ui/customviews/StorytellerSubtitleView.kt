/*
 * Shows subtitle text by hosting a StorytellerSubtitleView inside a Compose box at full width and
 * wrapped height. The view is built once with fixed base styling, records that styling as its
 * default, and then takes the theme's captions. Later recompositions only push new text and
 * captions to the existing view.
 */
package com.torsano.ui.customviews

import android.graphics.Typeface
import android.util.TypedValue
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView

import com.torsano.data.settings.theme.SettingsTheme

@Composable
fun StorytellerSubtitleViewCompose(
    modifier: Modifier,
    text: String,
    captions: SettingsTheme.Behavior.Player.Captions?
) {
    // isNotBlank already rules out empty text, so blank or whitespace-only text emits nothing.
    if (text.isNotEmpty() && text.isNotBlank()) {

        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            AndroidView(
                factory = {
                    StorytellerSubtitleView(it).apply {
                        setLineSpacing(28f, 1.2f)
                        setPadding(48, 8, 48, 8)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                        setTypeface(typeface, Typeface.BOLD)
                        setTextColor(Color.White.toArgb())
                        // This is captured after the fixed styling but before applyCaptions, so
                        // the default holds the base look rather than the theme's.
                        defaultStyle = captureStyle()
                        setText(text)
                        applyCaptions(captions)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                update = {
                    it.setText(text)
                    it.applyCaptions(captions)
                }
            )
        }
    }

}
