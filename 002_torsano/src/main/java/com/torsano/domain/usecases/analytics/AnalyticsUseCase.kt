/*
 * Combines the interaction-based AnalyticsTracker2 with the AnalyticsPortK port and adds a helper
 * that drops call-to-action URLs belonging to share pages.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.data.interactions.InteractionService
import com.torsano.data.interactions.daemons.InteractionsDaemon
import com.torsano.data.storage.UserStorageResolver
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.settings.entities.ActionType

internal class AnalyticsUseCase(
    userService: UserStorageResolver,
    interactionService: InteractionService,
    interactionsDaemonController: InteractionsDaemon
) : AnalyticsTracker(interactionService, userService, interactionsDaemonController), AnalyticsPortK {

    /**
     * The URL is kept unless it is null or the page's action type is SHARE. A null page keeps the
     * URL, because its action type then reads as null, which is not SHARE.
     */
    companion object {
        // Share actions carry no URL worth reporting
        internal fun clearIfShare(action: String?,page: Page?): String?
        = if(action != null && page?.action?.actionType != ActionType.SHARE) action else null
    }

}
