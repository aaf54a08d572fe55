package com.torsano.domain.entities

import androidx.annotation.Keep

@Keep
sealed class StorytellerError constructor(
    msg: String, cause: Exception?
) : Exception(msg, cause) {

    /**
     * A single shared instance with no cause; as a Throwable, its stack trace is captured once,
     * when the object is first initialized.
     */
    @Keep
    object InvalidUserError : StorytellerError("User id is not valid. Ensure the API key is correct.", null)

    /**
     * The cause is declared as a constructor property and also handed to Exception, so the data
     * class's equality and hashCode compare causes.
     */
    @Keep
    data class CollectionDoesNotHaveClipWithIdError(override val cause: Exception? = null) : StorytellerError("Collection does not have clip with id", cause = cause)

    @Keep
    data class ListDoesNotHaveStoryWithIdError(override val cause: Exception? = null) : StorytellerError("List does not have story with id", cause = cause)

    @Keep
    object ContentNotFoundError : StorytellerError("Unable to load content for user. Ensure the API key is correct.", null)

    /**
     * The link is interpolated into the message at construction, so a null link appears as the
     * text "null".
     */
    @Keep
    data class InvalidDeepLinkError(val link: String?) : StorytellerError("Unable to open content. Ensure $link is a valid Storyteller deep link", null)

    @Keep
    data class InitializationError(override val cause: Exception? = null) : StorytellerError("Storyteller initialization error. Cannot initialise.", cause = cause)

    @Keep
    data class NetworkTimeoutError(override val cause: Exception? = null) : StorytellerError("Storyteller initialization error. Ensure the device has access to network.", cause = cause)

    @Keep
    data class InvalidAPIKeyError(override val cause: Exception? = null) : StorytellerError("Storyteller initialization error. Ensure the correct API key is used,", cause = cause)

    @Keep
    data class OperationNotOnMainThreadError(override val cause: Exception? = null) : StorytellerError("This operation should be run on the main thread", cause = cause)

    @Keep
    data class SettingsError(override val cause: Exception? = null) : StorytellerError("Unable to load settings. Please check connection and try again", cause = cause)

    @Keep
    data class SheetIdError(override val cause: Exception? = null) : StorytellerError("The sheet id is not valid", cause = cause)

    @Keep
    data class GenericError(override val cause: Exception? = null) : StorytellerError("Unclassified Storyteller exception", cause = cause)

    /**
     * Unlike the other data classes, this one requires a cause, so this error always wraps the
     * exception that triggered it.
     */
    @Keep
    data class VideoInitializationError(override val cause: Exception) : StorytellerError("Unable to initialize exo-player. Too many encoders in use", cause = cause)

    @Keep
    data class NetworkError(override val cause: Exception? = null) : StorytellerError("Problem with getting the data from network. ", cause = cause)

    @Keep
    data class JSONParseError(override val cause: Exception? = null) : StorytellerError("Storyteller initialization error. Problem with parsing settings", cause = cause)
}
