/*
 * Where the link modal is in its life: waiting for the first frame before showing, shown, sliding
 * away after a dismiss request, and gone.
 */
package com.torsano.ui.compose.components.link

internal enum class LinkModalPhase {
    WaitingToShow,
    Visible,
    Dismissing,
    Dismissed,
}
