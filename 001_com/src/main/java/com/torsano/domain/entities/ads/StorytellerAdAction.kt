/*
 * Models an ad's call-to-action as a serializable value: the kind of action a tap triggers, its
 * label, its target and, for sheets, a size. Each companion factory fixes one ActionType and
 * stores the given target in the shared urlOrStoreId field, so each action kind is built from a
 * single call.
 */
package com.torsano.domain.entities.ads

import androidx.annotation.Keep
import com.torsano.domain.settings.entities.ActionType
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class StorytellerAdAction(
    /**
     * @property [type] The type of action to perform upon tap
     * @property [text] The text to display on the call to action
     * @property [urlOrStoreId] The url to navigate to or the Play Store / App Store Id
     * @property [sheetSize] Determines the size of the Sheet
     */
    val type: ActionType,
    val text: String? = null,
    val urlOrStoreId: String? = null,
    val sheetSize: Int? = null
){
    @Keep
    companion object {
        /**
         * Used only by the factories below; decoding JSON that has no text field leaves text null,
         * because the constructor default is null.
         */
        private const val defaultActionText =  "ad action"

        fun createWebAction(
            url: String,
            actionText: String? = defaultActionText
        ): StorytellerAdAction {
            return StorytellerAdAction(
                type = ActionType.WEB,
                text = actionText,
                urlOrStoreId = url
            )
        }

        fun createInAppAction(
            url: String,
            actionText: String? = defaultActionText
        ): StorytellerAdAction {
            return StorytellerAdAction(
                type = ActionType.IN_APP,
                text = actionText,
                urlOrStoreId = url
            )
        }

        fun createExternalAppAction(
            url: String,
            actionText: String? = defaultActionText
        ): StorytellerAdAction {
            return StorytellerAdAction(
                type = ActionType.EXTERNAL_APP,
                text = actionText,
                urlOrStoreId = url
            )
        }

        fun createStoreAction(
            playStoreId: String,
            actionText: String? = defaultActionText
        ): StorytellerAdAction {
            return StorytellerAdAction(
                type = ActionType.STORE,
                text = actionText,
                urlOrStoreId = playStoreId
            )
        }

        /**
         * The only factory that fills sheetSize; every other factory leaves it null. An explicit
         * null actionText is stored as null rather than replaced by the default label.
         */
        fun createSheetAction(
            url: String,
            actionText: String? = defaultActionText,
            sheetSize: Int? = null
        ): StorytellerAdAction {
            return StorytellerAdAction(
                type = ActionType.SHEET,
                text = actionText,
                urlOrStoreId = url,
                sheetSize = sheetSize
            )
        }
    }
}
