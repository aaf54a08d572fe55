/*
 * Feeds the fragment's argument values into InstantSheetContent and tears the sheet down on
 * dismiss.
 */
package com.torsano.ui.bottomsheet.instant

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable

/**
 * Contenido Composable que renderiza el fragmento.
 */
internal class InstantSheetComposable(private val fragment: InstantSheetFragment) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val sheetId = fragment.sheetId.value
        val openedReason = fragment.openedReason.value
        val analyticsContext = fragment.analyticsContext.value

        // On dismiss the fragment removal is only committed, so it runs later, while the view
        // whose id is containerId is removed from the activity's decor root view at once.
        InstantSheetContent(
            sheetId = sheetId,
            openedReason = openedReason,
            analyticsContext = analyticsContext,
            onDismiss = {
                val activity = fragment.requireActivity()

                fragment.parentFragmentManager.beginTransaction().setReorderingAllowed(true).remove(fragment)
                    .commit()

                val rootView = activity.window.decorView.rootView as ViewGroup
                val viewToRemove = activity.findViewById<View>(fragment.containerId.value)
                rootView.removeView(viewToRemove)
            })
    }
}
