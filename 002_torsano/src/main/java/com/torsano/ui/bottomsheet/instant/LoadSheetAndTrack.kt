/*
 * Fetches one bottom sheet by id through the owning view model's repository and publishes the
 * outcome on that view model's UI state.
 */
package com.torsano.ui.bottomsheet.instant

import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.usecases.analytics.CardAnalyticsUseCasesImpl
import kotlinx.coroutines.flow.update

private class LoadSheetAndTrack(
  private val owner: InstantSheetViewModel,
  private val sheetId: String,
  private val reason: OpenedReason,
) {

  suspend operator fun invoke() {
    val sheet = owner.bottomSheetUseCase.repository.fetchById(sheetId)

    // A found sheet is shown before the opened-sheet event is tracked. The event uses the height
    // as a percentage (50 or 100) as its duration, and an empty value if the sheet has no id.
    if (sheet != null) {
      owner.uiState.update { SuccessState(sheet) }
      (owner.analytics as CardAnalyticsUseCasesImpl).track(
        StorytellerUserActivity(
          type = StorytellerUserActivity.EventType.OPENED_SHEET,
          openedReason = reason.serializedValue,
          value = sheet.id ?: "",
          contextLabel = sheet.title,
          duration = sheet.sheetHeight.toPercent().toLong(),
          analyticsContext = owner.analyticsContext,
        ),
      )
    } else {
      // A missing sheet yields the partial state and tracks nothing.
      owner.uiState.update { InstantSheetPartialState.INSTANCE }
    }
  }
}

internal suspend fun loadSheetAndTrack(owner: InstantSheetViewModel, sheetId: String, reason: OpenedReason) =
  LoadSheetAndTrack(owner, sheetId, reason)()
