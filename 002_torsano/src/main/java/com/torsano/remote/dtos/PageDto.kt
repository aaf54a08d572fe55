/*
 * Turns a decoded page record into a domain Page for one story. Missing optional keys decode to
 * their declared defaults, such as an empty deep link, zero duration and a default background.
 * toPage then adds the caller's story id and quiz and always marks the page unread.
 */
package com.torsano.remote.dtos

import com.torsano.domain.entities.pages.EngagementData
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.quiz.Quiz
import com.torsano.domain.settings.entities.ShareMethod
import kotlinx.serialization.Serializable

/**
 * The id, url, showSwipeUpUi and skippable keys have no default, so decoding fails when any of
 * them is absent.
 */
@Serializable
internal data class PageDto(
    val id: String,
    val type: PageType = PageType.EMPTY,
    val url: String,
    val title: String? = null,
    val shareMethod: ShareMethodDto? = null,
    val playcardUrl: String = "",
    val showSwipeUpUi: Boolean,
    val duration: Int = 0,
    val skippable: Boolean,
    val deepLink: String = "",
    val background: BackgroundDto = BackgroundDto.EMPTY,
    val engagementUnit: EngagementUnit? = null,
    val questionId: String? = null,
    val timestamp: String? = "",
    val metadata: Map<String, String>? = mapOf(),
    val subtitle: Subtitle? = null,
    val action: ActionDto? = null,

    ) {
    @Serializable
    data class Subtitle (
        val vtt: String? = null
    )


    /**
     * A null timestamp or subtitle becomes an empty string, while metadata is passed on unchanged
     * and may be null. A missing action stays null.
     */
    fun toPage(storyId: String, shareMethod: ShareMethod, quiz: Quiz): Page {
        return Page(
            id = this.id,
            storyId = storyId,
            duration = duration,
            type = type,
            title = title,
            readStatus = ReadStatus.UNREAD,
            uri = url,
            playCardUri = playcardUrl,
            showSwipeUpUi = showSwipeUpUi,
            isSkippable = skippable,
            deepLink = deepLink,
            // A share method sent with the page overrides the one passed in
            shareMethod = this.shareMethod?.name?.let { ShareMethod.fromName(it) } ?: shareMethod,
            engagementData = EngagementData(quiz = quiz),
            timestamp = timestamp ?: "",
            metadata = metadata,
            subtitleUrl = subtitle?.vtt ?: "",
            background = background.toPageBackground(),
            action = action?.toAction(false),
    )
    }
}
