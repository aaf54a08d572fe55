/*
 * Hosts StorytellerSubtitleView inside Compose. Blank text returns before anything is emitted.
 * Otherwise AndroidView builds the view once with fixed base styling, records that as its default
 * style, and sets text and captions; each later update re-applies only text and captions.
 */
package com.torsano.ui.customviews

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.torsano.data.settings.theme.SettingsTheme

/**
 * Shows [text] in a [StorytellerSubtitleView] styled by [captions]; draws nothing for blank text.
 */
@Composable
internal fun StorytellerSubtitleViewCompose(
    modifier: Modifier,
    text: String,
    captions: SettingsTheme.Behavior.Player.Captions? = null,
) {
    // isBlank is also true for empty text, so the isEmpty check only short-circuits.
    if (text.isEmpty() || text.isBlank()) {
        return
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        AndroidView(
            factory = { createSubtitleView(text, captions, it) },
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            update = { bindSubtitleView(text, captions, it) }
        )
    }
}

private fun createSubtitleView(
    text: String,
    captions: SettingsTheme.Behavior.Player.Captions?,
    context: Context
): StorytellerSubtitleView {
    val textView = StorytellerSubtitleView(context).apply {
        // Line spacing and padding are in pixels; only the text size below is in sp.
        setLineSpacing(28f, 1.2f)
        setPadding(48, 8, 48, 8)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        // typeface here is the view's own current typeface, so its family is kept and bold is
        // requested.
        setTypeface(typeface, Typeface.BOLD)
        setTextColor(android.graphics.Color.WHITE)
    }
    // The view captures its base look on the first captions binding, after the base settings
    // above, so the default reflects the base look rather than the caption theme.
    textView.setText(text)
    textView.bindSubtitlesConfig(captions)

    return textView
}

private fun bindSubtitleView(
    text: String,
    captions: SettingsTheme.Behavior.Player.Captions?,
    textView: StorytellerSubtitleView,
) {
    textView.setText(text)
    textView.bindSubtitlesConfig(captions)
}
