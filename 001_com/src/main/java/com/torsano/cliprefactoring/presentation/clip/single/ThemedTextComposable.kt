/*
 * Stores one eyebrow call's text, theme and flags word so the call can be replayed with any
 * Composer.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import com.torsano.domain.entities.theme.builders.UiTheme

class ThemedTextComposable(
    private val eyebrowText: String,
    private val previewTheme: UiTheme.Theme,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    /**
     * this.changed picks the stored word over the same-named parameter, and ORing 1 sets its force
     * bit so the body runs.
     */
    override fun invoke(composer: Composer, changed: Int) {
        eyebrow(
            text = eyebrowText,
            theme = previewTheme,
            composer = composer,
            changed = RecomposeScopeImplKt.updateChangedFlags(this.changed or 1)
        )
    }
}
