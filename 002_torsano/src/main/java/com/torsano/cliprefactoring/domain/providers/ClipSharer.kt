/*
 * Shares a clip either through the host app's delegate or through the system share sheet.
 * shareClip fills the collection placeholder in the clip's deep link and asks ShareClipTextUseCase
 * for a general and an email share text. It then hands text, title and link to storytellerDelegate
 * when custom share handling is on, or otherwise builds a plain-text SEND intent and drives
 * ShareChooserBuilder.
 */
package com.torsano.cliprefactoring.domain.providers

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.usecase.clip.ShareClipTextUseCase

internal class ClipSharer(private val context: Context, private val clipGetSharingTextUseCase: ShareClipTextUseCase) {

    fun shareClip(shareSuccessModel: ShareSuccessModel) =
        with(shareSuccessModel) {
            val collectionIdString = clipModel.collectionId
            var shareDeepLink = clipModel.shareDeepLink
            // With a link "x?collectionId=[COLLECTIONID]", an empty collectionId yields "x", and
            // "abc" yields "x?collectionId=abc"; the link is only passed on in the delegate
            // branch.
            shareDeepLink =
                if (collectionIdString.isEmpty()) {
                    shareDeepLink.replace("?collectionId=[COLLECTIONID]", "")
                } else {
                    shareDeepLink.replace("[COLLECTIONID]", collectionIdString)
                }
            val shareText = clipGetSharingTextUseCase.buildShareText(clipModel, false, clipModel.collectionId)
            val shareTextEmail = clipGetSharingTextUseCase.buildShareText(clipModel, true, clipModel.collectionId)
            if (Storyteller.useCustomShareHandling) {
                Storyteller.storytellerDelegate?.onShareButtonTapped(shareText, clipModel.title, shareDeepLink)
            } else {
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, shareText)
                }
                // withCallbackParams must come before addEmailInitialIntents because it recreates
                // the chooser intent, dropping extras added earlier.
                val builder = ShareChooserBuilder(context, shareIntent)
                    .withCallbackParams(bundleOf())

                // When an email variant of the share text exists, offer the known email apps with it first.
                if (shareTextEmail != null) {
                    builder.addEmailInitialIntents(shareTextEmail)
                }
                builder.startChooser()
            }
        }
}
