/*
 * View model of the instant sheet opened by Storyteller.openSheet. It holds the sheet's UI state
 * (expanded while loading, success with the loaded model, partial when nothing was found), loads
 * the sheet through the bottom-sheet use case and tracks the opened and dismissed events with the
 * analytics context the host passed in.
 */
package com.torsano.ui.bottomsheet.instant

import androidx.lifecycle.ViewModel
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.usecases.analytics.CardAnalyticsUseCasesImpl
import com.torsano.domain.usecases.bottomsheet.BottomSheetRepositoryUseCase
import com.torsano.ui.bottomsheet.SheetHeight
import kotlinx.coroutines.flow.MutableStateFlow

internal class InstantSheetViewModel(
    val analyticsContext: Map<String, Any>?,
    val bottomSheetUseCase: BottomSheetRepositoryUseCase,
    val analytics: CardAnalyticsUseCasesImpl,
) : ViewModel() {
    val uiState = MutableStateFlow<InstantSheetState>(InstantSheetExpandedState.INSTANCE)

    /** Last visible height, reported when the sheet is dismissed. */
    private var mode: SheetHeight = SheetHeight.HALF

    private var openedReason: OpenedReason? = null

    fun loadSheet(sheetId: String, openedReason: OpenedReason) {
        this.openedReason = openedReason
        openSheet(this, sheetId, openedReason)
    }

    fun setMode(height: SheetHeight) {
        mode = height
    }

    fun onSheetDismissed(height: SheetHeight) {
        setMode(height)
        // Only a sheet that loaded was reported as opened, so only it is reported as dismissed.
        val sheet = (uiState.value as? SuccessState)?.model ?: return
        (analytics as CardAnalyticsUseCasesImpl).track(
            StorytellerUserActivity(
                type = StorytellerUserActivity.EventType.DISMISSED_SHEET,
                openedReason = openedReason?.serializedValue,
                value = sheet.id ?: "",
                contextLabel = sheet.title,
                duration = mode.toPercent().toLong(),
                analyticsContext = analyticsContext,
            ),
        )
    }
}
