/*
 * Builds the text used to share a clip from the stored sharing settings. The clip's deep link gets
 * its collection placeholder resolved first; a configured instruction template, when present, then
 * replaces the default title-and-link text.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.data.settings.SettingsPort
import com.torsano.data.settings.SettingsRepository

internal class ShareClipTextUseCase(
    private val settingsRepository: SettingsPort,
) {

    fun buildShareText(
        clip: ClipModel,
        isDeepLink: Boolean,
        collectionId: String,
    ): String {
        val sharingInstructions = (settingsRepository as SettingsRepository).loadSettings().sharingInstructions

        val rawDeepLink = clip.shareDeepLink
        // With an empty collectionId the whole query parameter is dropped, so
        // "x?collectionId=[COLLECTIONID]" becomes "x"; otherwise only the placeholder is swapped
        // for the ID.
        val deepLink = if (collectionId.isEmpty()) {
            rawDeepLink.replace("?collectionId=[COLLECTIONID]", "")
        } else {
            rawDeepLink.replace("[COLLECTIONID]", collectionId)
        }

        var shareText = "${clip.title}\n\n$deepLink"

        val instruction = if (isDeepLink) {
            sharingInstructions.clips?.email
        } else {
            sharingInstructions.clips?.default
        }

        // A missing template keeps the default text, which has no placeholders left to fill.
        if (instruction != null) {
            shareText = instruction
        }

        return shareText
            .replace("[CLIPDESCRIPTION]", clip.title)
            .replace("[LINK]", deepLink)
    }

    companion object
}
