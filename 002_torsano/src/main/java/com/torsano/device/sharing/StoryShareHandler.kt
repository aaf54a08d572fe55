/*
 * Shares a story page's media file. shareMediaStream builds the title, deep link and sharing text
 * into a payload and wraps the content URI in an ACTION_SEND intent. startShareWithBundle then
 * either gives the payload to the host's delegate, when custom share handling is on, or packs
 * scope, story, page, playback mode and analytics context into a Bundle and opens a chooser
 * through ShareIntentBuilder. That Bundle comes back through the chooser callback that
 * ShareIntentBuilder sets up.
 */
package com.torsano.device.sharing

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.torsano.R
import com.torsano.Storyteller
import com.torsano.data.AppScope
import com.torsano.data.ClipsScope
import com.torsano.data.ScopeId
import com.torsano.data.SearchScope
import com.torsano.data.StoriesScope
import com.torsano.data.platform.BaseLogger
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.usecases.data.SharingTextProvider

internal class StoryShareHandler(
    private val context: Context,
    private val loggingService: BaseLogger,
    private val getSharingTextUseCase: SharingTextProvider,
    private val scope: ScopeId,
) {
    fun shareMediaStream(
        story: Story,
        page: Page,
        contentUri: Uri,
        mimeType: String,
        playbackMode: PlaybackMode,
        analyticsContext: Map<String, Any?>? = null,
    ) {
        loggingService.logI(
            "${StoryShareHandler::class.java.simpleName}: shareMediaStream, contentUri = $contentUri, storyId = ${story.id}"
        )

        // A blank long display title, for example only spaces, falls back to the internal title.
        val titleToShare = story.titles.longDisplay.ifBlank { story.titles.internal }
        val url = page.deepLink
        // This text is built with isEmail = false and is used only by the custom delegate
        // path; the email intents get a second text built with true.
        val payload = StorySharePayload(
            text = getSharingTextUseCase.buildSharingText(
                storyTitle = titleToShare,
                storyLink = url,
                page = page,
                isEmail = false,
            ),
            title = titleToShare,
            url = url,
        )
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            // Assigning flags replaces any others and lets the receiving app read the content URI.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            putExtra(Intent.EXTRA_STREAM, contentUri)
        }

        startShareWithBundle(
            shareIntent = intent,
            page = page,
            playbackMode = playbackMode,
            analyticsContext = analyticsContext,
            payload = payload,
        )
    }

    /**
     * The text, title and deep link a share of this page would carry, as shareMediaStream builds
     * them.
     */
    fun prepareSharingText(story: Story, page: Page): StorySharePayload {
        val titleToShare = story.titles.longDisplay.ifBlank { story.titles.internal }
        return StorySharePayload(
            text = getSharingTextUseCase.buildSharingText(
                storyTitle = titleToShare,
                storyLink = page.deepLink,
                page = page,
                isEmail = false,
            ),
            title = titleToShare,
            url = page.deepLink,
        )
    }

    /**
     * Shares the page's deep link as plain text through the same chooser as shareMediaStream.
     */
    fun shareLink(
        story: Story,
        page: Page,
        playbackMode: PlaybackMode,
        analyticsContext: Map<String, Any?>? = null,
    ) {
        val payload = prepareSharingText(story, page)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, payload.text)
        }
        startShareWithBundle(
            shareIntent = intent,
            page = page,
            playbackMode = playbackMode,
            analyticsContext = analyticsContext,
            payload = payload,
        )
    }

    private fun startShareWithBundle(
        shareIntent: Intent,
        page: Page,
        playbackMode: PlaybackMode,
        analyticsContext: Map<String, Any?>?,
        payload: StorySharePayload,
    ) {
        val sharingText = getSharingTextUseCase.buildSharingText(
            storyTitle = payload.title,
            storyLink = payload.url,
            page = page,
            isEmail = true,
        )
        // bundleOf accepts only Bundle-compatible types, hence the scope as marshalled bytes and
        // the analytics map copied into a HashMap, which is Serializable.
        val state = bundleOf(
            "ARG_SCOPE_TYPE" to scope::class.java.simpleName,
            "ARG_SCOPE_ID" to when (val scope = scope) {
                is StoriesScope, is ClipsScope, is SearchScope, is AppScope -> {
                    // Serialize the scope into raw bytes so it can travel inside the broadcast extras
                    val parcel = Parcel.obtain()
                    (scope as Parcelable).writeToParcel(parcel, 0)
                    // marshall copies the parcel's data into a byte array, so the parcel can be
                    // recycled right after and the bytes stay valid.
                    val bytes = parcel.marshall()
                    parcel.recycle()
                    bytes
                }
            },
            "ARG_STORY_ID" to page.storyId,
            "ARG_PAGE_ID" to page.id,
            "ARG_PLAYBACK_MODE" to playbackMode.mode,
            "ARG_ANALYTICS_CONTEXT" to analyticsContext?.let(::HashMap),
        )

        // With custom handling on, the call returns before any chooser is shown whether or not a
        // delegate is set, so the bundle above goes unused on this path.
        if (Storyteller.useCustomShareHandling) {
            val text = payload.text
            Storyteller.storytellerDelegate?.onShareButtonTapped(
                text = text,
                title = payload.title,
                url = payload.url
            )
            return
        }

        // withExtras must come before withEmailShareText because it rebuilds the chooser intent
        // and would drop the email extras added earlier.
        ShareIntentBuilder(context, shareIntent, context.getString(R.string.storyteller_share))
            .withExtras(state)
            .withEmailShareText(sharingText)
            .launch()
    }
}
