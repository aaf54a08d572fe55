/*
 * Creates a new, empty FrameLayout for each context passed in.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.content.Context
import android.widget.FrameLayout

object FrameLayoutFactory : (Context) -> FrameLayout {
    override fun invoke(context: Context): FrameLayout {
        return FrameLayout(context)
    }
}
