/*
 * Runs SDK initialization on invoke, inside the Storyteller companion, so every field it assigns
 * is shared SDK state. It attaches the application lifecycle listener, picks the environment from
 * manifest metadata, stores the tracking options and user, and optionally logs one diagnostics
 * line. It then starts the settings load. The outcome is reported only through the two handlers
 * given to loadSettings.
 */
package com.torsano

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.domain.entities.StorytellerEnvironment
import com.torsano.domain.entities.StorytellerError
import com.torsano.domain.entities.StorytellerUserInput

internal class InitializeStorytellerAction(
    private val companion: Storyteller.Companion,
    private val options: Storyteller.StorytellerEventTrackingOptions,
    private val userInput: StorytellerUserInput?,
    private val userId: String,
    private val onReady: () -> Unit,
    private val onFailure: (StorytellerError) -> Unit
) : () -> Unit {

    override fun invoke() {
        with(companion) {
            // appContext must be an Application; any other Context makes this cast throw
            // ClassCastException.
            val application = appContext as Application
            internalApplicationLifecycleListener.attach(
                application = application,
                loggingService = loggingService
            )

            // The preferences service is cast to StorytellerPreferenceStore to reach its
            // environment and the stored API key.
            val sharedPrefs = prefsService.get() as StorytellerPreferenceStore

            val context = appContext
            val logger = loggingService

            val appInfo: ApplicationInfo = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // metaData is null when the manifest declares none. The getString call below then
            // throws inside the try, and the stored environment is left as it was.
            val bundle = appInfo.metaData
            try {
                val environmentString = bundle.getString("StorytellerEnvironment")
                // A missing key selects PRODUCTION. A name that matches no enum constant makes
                // valueOf throw IllegalArgumentException, which is logged and leaves the stored
                // environment unchanged.
                sharedPrefs.environment =
                    environmentString?.let { StorytellerEnvironment.valueOf(it) }
                        ?: StorytellerEnvironment.PRODUCTION
                logger.logI("using environment found in metadata: ${sharedPrefs.environment}")
            } catch (e: Exception) {
                logger.logE(e.localizedMessage ?: "environment not found in metadata", e)
            }

            // Assigned before the diagnostics below, which read it back.
            eventTrackingOptions = options

            val userResolution = setUser(userInput)

            // The diagnostics string is built only when enableLogging is set, so none of this
            // formatting runs otherwise.
            if (enableLogging) {
                // Two disabled features format to something like "a|b", while an empty collection
                // joins to a blank string and is logged as none.
                val formattedDisabledFeatures =
                    eventTrackingOptions.disabledFunctionalFeatures
                        .joinToString(separator = "|") { feature -> feature.toString() }
                        .ifBlank { "none" }

                val logMessage = buildString {
                    append("initialize diagnostics: ")
                    append("enablePersonalization=")
                    append(eventTrackingOptions.enablePersonalization)
                    append(", ")

                    append("enableStorytellerTracking=")
                    append(eventTrackingOptions.enableStorytellerTracking)
                    append(", ")

                    append("enableUserActivityTracking=")
                    append(eventTrackingOptions.enableUserActivityTracking)
                    append(", ")

                    append("enableAdTracking=")
                    append(eventTrackingOptions.enableAdTracking)
                    append(", ")

                    append("enableFullVideoAnalytics=")
                    append(eventTrackingOptions.enableFullVideoAnalytics)
                    append(", ")

                    append("enableRemoteViewingStore=")
                    append(eventTrackingOptions.enableRemoteViewingStore)
                    append(", ")

                    append("disabledFunctionalFeatures=")
                    append(formattedDisabledFeatures)
                    append(", ")

                    append("initializeUserSource=")
                    append(if (userResolution.usedDefaultUser) "default" else "passed")
                    append(", ")

                    append("initializeUserHash=")
                    append(userResolution.initializeUserHash ?: "null")
                    append(", ")

                    append("userChanged=")
                    append(userResolution.userChanged)

                    // The previous and current hashes are appended only when the user changed, and
                    // a null hash prints as the text null.
                    if (userResolution.userChanged) {
                        append(", previousHashedUser=")
                        append(userResolution.previousHashedUser ?: "null")

                        append(", currentHashedUser=")
                        append(userResolution.currentHashedUser ?: "null")
                    }
                }

                loggingService.logI(logMessage)
            }
            // Clears the interceptor's cached API key and saves the key (userId) to preferences
            // before the settings load is started.
            apiKeyInterceptor.get().cachedApiKey = null
            (prefsService.get() as StorytellerPreferenceStore).setApiKey(userId)

            // onReady is wrapped in SettingsLoadedHandler, and onFailure is wrapped in
            // SettingsNotLoadedHandler, which routes errors through Storyteller.settingsNotLoaded.
            loadSettings(
                SettingsLoadedHandler(
                    onReady
                ),
                SettingsNotLoadedHandler(onFailure)
            )
        }
    }
}
