/*
 * Wraps an activity result launcher as a plain function, so callers can start an Intent without
 * holding the launcher.
 */
package com.torsano.ui.compose.components.link

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher

internal class LinkModalLauncher(
    private val launcher: ManagedActivityResultLauncher<Intent, *>,
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        launcher.launch(intent)
    }
}
