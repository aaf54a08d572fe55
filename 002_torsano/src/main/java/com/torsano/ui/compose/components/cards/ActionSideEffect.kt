/*
 * Enumerates the one-off effects raised by card actions, each carrying its own payload such as a
 * URL, sheet id or loading event. Because the class is sealed, a when over ActionSideEffect must
 * cover every case.
 */
package com.torsano.ui.compose.components.cards

import com.torsano.ui.pager.BottomSheetState

internal sealed class ActionSideEffect {
    data class OpenWebLink(val url: String) : ActionSideEffect()
    data object Share : ActionSideEffect()
    data class MediaLoadingEvent(val event: com.torsano.MediaLoadingEvent) : ActionSideEffect()
    data class ShowInstantSheet(val sheetId: String) : ActionSideEffect()
    data class OpenFromStoryAndCloseCurrent(val pendingAction: PendingStoryAction) : ActionSideEffect()
    data class ShowBottomSheet(val state: BottomSheetState, val isPrimaryButtonClicked: Boolean) : ActionSideEffect()
}
