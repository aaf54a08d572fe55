/*
 * Models one story page as a parcelable value and derives media, ad and engagement flags from it.
 * Only constructor fields travel through a parcel. originalIndex, advertiserName and
 * standardAdMetaData are ignored on parcel and transient, so after unparcelling they return to
 * their defaults and must be set again. Companion extension helpers classify pages by type. They
 * also decide whether a page counts toward progress or as unread, using caller-supplied sets of
 * read page ids and answered question ids.
 */
package com.torsano.domain.entities.pages

import android.os.Parcelable
import androidx.annotation.Keep
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.ads.StandardAdMetaData
import com.torsano.domain.settings.entities.ShareMethod
import com.torsano.remote.ads.TrackingPixel
import com.torsano.remote.dtos.PageType
import com.torsano.remote.dtos.ReadStatus
import com.torsano.ui.common.orFalse
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class Page(
    val id: String,
    val storyId: String,
    val type: PageType,
    val title: String?,
    val uri: String,
    val playCardUri: String,
    val showSwipeUpUi: Boolean,
    val duration: Int,
    val readStatus: ReadStatus,
    val isSkippable: Boolean,
    val isAd: Boolean = false,
    val deepLink: String = "",
    val shareMethod: ShareMethod? = ShareMethod.MEDIA,
    val trackingPixels: List<TrackingPixel> = emptyList(),
    val engagementData: EngagementData = EngagementData(),
    val timestamp: String = "",
    val adId: String = "",
    val pageAdRelatedId: String? = null,
    val metadata: Map<String, String>?,
    val background: PageBackground?,
    val adIndex: Int? = null,
    val subtitleUrl: String = "",
    val action: Action? = null
) : Parcelable {

    /**
     * Excluded from parcel and serialization, so a restored page has 0 here.
     */
    @IgnoredOnParcel
    @Transient
    var originalIndex: Int = 0

    @IgnoredOnParcel
    @Transient
    var advertiserName: String = ""

    val hasAction: Boolean
        get() = action != null

    /**
     * This drives isNativeAd, isBannerAd and isStandardAd; when it is null, all three are false.
     */
    @IgnoredOnParcel
    @Transient
    var standardAdMetaData: StandardAdMetaData? = null

    val isNativeAd
        get() = standardAdMetaData?.nativeAd != null

    val isBannerAd
        get() = standardAdMetaData?.bannerAd != null

    val isStandardAd
        get() = isNativeAd || isBannerAd

    // Non-empty background URL first, then the non-empty image URIs of the poll answers
    val pollImages: List<String>
        get() = listOfNotNull(background?.url?.takeIf { it.isNotEmpty() }) + engagementData.poll.answers.map { it.imageUri }.filter { it != "" }

    /**
     * A null background yields false through orFalse.
     */
    val isVideo
        get() = background?.isVideo.orFalse()

    fun isBackgroundUrlEmpty() : Boolean {
        return background?.url.isNullOrEmpty()
    }

    @Keep
    companion object {

        /**
         * Placeholder page of type EMPTY with a negative duration, skippable and unread, with no
         * background, metadata or action.
         */
        internal val EMPTY = Page(
            id = "",
            storyId = "",
            type = PageType.EMPTY,
            title = null,
            uri = "",
            playCardUri = "",
            duration = -1,
            readStatus = ReadStatus.UNREAD,
            isSkippable = true,
            showSwipeUpUi = false,
            deepLink = "",
            metadata = null,
            background = null,
            adIndex = null,
            action = null,
        )

        // region helpers

        fun Page.containsVideo(): Boolean = type == PageType.VIDEO || (isPoll() && !isBackgroundUrlEmpty())

        /**
         * Unlike the isVideo property, which reads the background's flag, this checks only the
         * page type.
         */
        fun Page.isVideo(): Boolean = type == PageType.VIDEO

        fun Page.isPoll(): Boolean = type == PageType.POLL

        fun Page.isQuiz(): Boolean = type == PageType.QUIZ

        fun Page.isImage(): Boolean = type == PageType.IMAGE

        // endregion

        fun Page.isQuizQuestionAnswered(answeredQuestions: Set<String>): Boolean {
            val quiz = engagementData.quiz
            // A summary quiz page always counts as answered.
            if (quiz.isSummary) return true
            // A quiz without a question id also counts as answered, so it never holds back
            // progress.
            val questionId = quiz.questionId ?: return true
            // Example: with questionId "q1" and answeredQuestions containing "q1", the result is
            // true even when both answered and timeout are false.
            return quiz.answered || quiz.timeout || answeredQuestions.contains(questionId)
        }

        fun Page.isCompletedForProgress(readPages: Set<String>, answeredQuestions: Set<String>): Boolean {
            // Ads and quiz summary pages never count as completed, so they add nothing to
            // progress.
            if (isAd || (type == PageType.QUIZ && engagementData.quiz.isSummary)) return false
            // Quiz pages are complete once answered; other pages are complete once their id is in
            // readPages.
            return if (type == PageType.QUIZ) {
                isQuizQuestionAnswered(answeredQuestions)
            } else {
                readPages.contains(id)
            }
        }

        fun Page.isUnreadForInitialSelection(readPages: Set<String>, answeredQuestions: Set<String>): Boolean {
            // Ads are never unread, so initial selection never lands on one.
            if (isAd) return false
            // Unlike in progress counting, summary quiz pages are tracked by their own page id in
            // readPages.
            return if (type == PageType.QUIZ && engagementData.quiz.isSummary) {
                !readPages.contains(id)
            } else if (type == PageType.QUIZ) {
                // A quiz question page stays unread until isQuizQuestionAnswered returns true.
                !isQuizQuestionAnswered(answeredQuestions)
            } else {
                !readPages.contains(id)
            }
        }
    }
}
