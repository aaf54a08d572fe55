/*
 * Handles a tap on a clip's primary action. When the clip has one, it first reports the tap to
 * analytics for the current page clip. Then, for an in-app action with a URL, it tells the host
 * app's delegate and emits an event from the view model's scope.
 */
package com.torsano.ui.tv

import androidx.lifecycle.viewModelScope
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.settings.entities.ActionType
import kotlinx.coroutines.launch

internal class HandlePrimaryActionReference(private val viewModel: ClipTvViewModel) :
    (ClipModel) -> Unit {
    override operator fun invoke(clip: ClipModel) {
        val action = clip.primaryAction

        // A clip without a primary action produces neither analytics nor navigation.
        action?.let {
            with(viewModel.clipTvAnalyticsService) {
                // Analytics fire only when getCurrentPageAndClip returns a value, and the reported
                // action comes from pageClip rather than from the tapped clip.
                getCurrentPageAndClip()?.let { (index, pageClip) ->
                    // Position is reported one-based
                    clipAnalyticsManager.trackActionButtonTapped(
                        pageClip,
                        index + 1,
                        collection,
                        null,
                        clipKey.type,
                        getPageCount(),
                        clipFeed.feedTitle,
                        false,
                        "primary",
                        null,
                        pageClip.primaryAction,
                        false,
                        extras?.mapValues { it.value.toString() }
                    )
                }
            }

            // Every action type other than IN_APP is ignored here, as is an IN_APP with a null
            // URL.
            when (it.actionType) {
                ActionType.IN_APP -> {
                    if (it.url != null) {
                        Storyteller.storytellerDelegate?.userNavigatedToApp(
                            it.url
                        )
                        viewModel.viewModelScope.launch {
                            EmitEventAction(
                                viewModel
                            ).emit()
                        }
                    }
                }

                else -> {}
            }
        }
    }
}
