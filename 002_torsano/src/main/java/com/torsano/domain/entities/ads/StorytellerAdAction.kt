/*
 * Describes what happens when a user taps an ad, and offers shortcuts for building each kind of
 * action. The data class is serializable, so its four fields travel together as one record. Each
 * factory in the companion fixes the ActionType and puts its single string argument, a web URL or
 * a Play Store ID, into the shared urlOrStoreId field. Only the sheet factory sets sheetSize, so
 * every other factory leaves it null. @Keep on both the class and its companion tells code
 * shrinkers to keep them.
 */
package com.torsano.domain.entities.ads

import androidx.annotation.Keep
import com.torsano.domain.settings.entities.ActionType
import kotlinx.serialization.Serializable

/**
 * Defines the action that should be performed when the user interacts with the ad.
 *
 * The action can be configured through helper methods in the companion object.
 * Each type of action has different configuration parameters.
 *
 * @property type The type of action to perform when the ad is clicked.
 * @property text The text label to display for the action.
 * @property urlOrStoreId The URL or Store ID associated with the action. This is optional and depends on the [ActionType].
 * @property sheetSize The size of the sheet to present when using [ActionType.SHEET].
 */
@Serializable
@Keep
public data class StorytellerAdAction(
    val type: ActionType,
    val text: String? = null,
    val urlOrStoreId: String? = null,
    val sheetSize: Int? = null,
) {
    /**
     * The factories differ from a direct constructor call in one way: they default text to
     * defaultActionText, while the constructor defaults it to null. Passing actionText = null
     * explicitly still gives a null label. None of the factories checks its string, so an empty
     * URL or ID is stored as given. For example, createStoreAction("x") yields type STORE, text
     * defaultActionText, urlOrStoreId "x" and sheetSize null.
     */
    @Keep
    public companion object {
        /**
         * This is the fallback label shared by all five factories. Because it is private, callers
         * cannot read it, so the only way to get it is to leave out actionText. Changing this
         * value changes the label of every action built without an explicit text.
         */
        private const val defaultActionText = "ad action"

        /**
         * Creates an ad action of type [ActionType.WEB] for the given URL.
         *
         * @param url The web URL to load.
         * @param actionText The text label displayed for the action (defaults to [defaultActionText]).
         * @return A [StorytellerAdAction] configured to handle a web action.
         */
        public fun createWebAction(
            url: String,
            actionText: String? = defaultActionText,
        ): StorytellerAdAction =
            StorytellerAdAction(
                type = ActionType.WEB,
                text = actionText,
                urlOrStoreId = url,
            )

        /**
         * Creates an ad action of type [ActionType.IN_APP] for the given URL.
         *
         * @param url The URL to load.
         * @param actionText The text label displayed for the action (defaults to [defaultActionText]).
         * @return A [StorytellerAdAction] configured to handle an in-app action.
         */
        public fun createInAppAction(
            url: String,
            actionText: String? = defaultActionText,
        ): StorytellerAdAction =
            StorytellerAdAction(
                type = ActionType.IN_APP,
                text = actionText,
                urlOrStoreId = url,
            )

        /**
         * Creates an ad action of type [ActionType.EXTERNAL_APP] for the given URL.
         *
         * @param url The URL that opens the external app.
         * @param actionText The text label displayed for the action (defaults to [defaultActionText]).
         * @return A [StorytellerAdAction] configured to handle an external app action.
         */
        public fun createExternalAppAction(
            url: String,
            actionText: String? = defaultActionText,
        ): StorytellerAdAction =
            StorytellerAdAction(
                type = ActionType.EXTERNAL_APP,
                text = actionText,
                urlOrStoreId = url,
            )

        /**
         * Creates an ad action of type [ActionType.STORE] for the app with the given Play Store ID.
         *
         * @param playStoreId The Play Store ID of the app.
         * @param actionText The text label displayed for the action (defaults to [defaultActionText]).
         * @return A [StorytellerAdAction] configured to handle a store action.
         */
        public fun createStoreAction(
            playStoreId: String,
            actionText: String? = defaultActionText,
        ): StorytellerAdAction =
            StorytellerAdAction(
                type = ActionType.STORE,
                text = actionText,
                urlOrStoreId = playStoreId,
            )

        /**
         * Creates an ad action of type [ActionType.SHEET] for the given URL.
         * The sheet size can be set via the [sheetSize] parameter.
         *
         * @param url The URL to load in the sheet.
         * @param actionText The text label displayed for the action (defaults to [defaultActionText]).
         * @param sheetSize The size of the sheet. Defaults to `null`.
         * @return A [StorytellerAdAction] configured to handle a sheet action.
         */
        public fun createSheetAction(
            url: String,
            actionText: String? = defaultActionText,
            sheetSize: Int? = null,
        ): StorytellerAdAction =
            StorytellerAdAction(
                type = ActionType.SHEET,
                text = actionText,
                urlOrStoreId = url,
                sheetSize = sheetSize,
            )
    }
}
