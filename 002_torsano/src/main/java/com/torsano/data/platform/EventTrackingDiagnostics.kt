/*
 * Builds a one-line diagnostic summary of the tracking options and of how the user was chosen at
 * initialization, for writing to a log.
 */
package com.torsano.data.platform

import com.torsano.Storyteller
import com.torsano.data.storage.UserInitializationDiagnostics

internal fun Storyteller.StorytellerEventTrackingOptions.describeInitialization(
  userInitializationDiagnostics: UserInitializationDiagnostics
): String {
  // Features are joined with "|", so two features A and B give "A|B"; an empty list yields a blank
  // string, which becomes "none".
  val disabledFeatures = disabledFunctionalFeatures
    .joinToString(separator = "|") { feature -> feature.toString() }
    .ifBlank { "none" }

  return buildString {
    append("initialize diagnostics: ")
    append("enablePersonalization=${enablePersonalization}, ")
    append("enableStorytellerTracking=${enableStorytellerTracking}, ")
    append("enableUserActivityTracking=${enableUserActivityTracking}, ")
    append("enableAdTracking=${enableAdTracking}, ")
    append("enableFullVideoAnalytics=${enableFullVideoAnalytics}, ")
    append("enableRemoteViewingStore=${enableRemoteViewingStore}, ")
    append("disabledFunctionalFeatures=$disabledFeatures, ")
    append(
      "initializeUserSource=${
        if (userInitializationDiagnostics.usedDefaultUser) {
          "default"
        } else {
          "passed"
        }
      }, "
    )
    // A missing hash is printed as the word null rather than omitted, so every line has the same
    // keys.
    append("initializeUserHash=${userInitializationDiagnostics.initializeUserHash ?: "null"}, ")
    append("userChanged=${userInitializationDiagnostics.userChanged}")
    // Previous and current hashes appear only when the user changed, keeping unchanged lines
    // shorter.
    if (userInitializationDiagnostics.userChanged) {
      append(", previousHashedUser=${userInitializationDiagnostics.previousHashedUser ?: "null"}")
      append(", currentHashedUser=${userInitializationDiagnostics.currentHashedUser ?: "null"}")
    }
  }
}
