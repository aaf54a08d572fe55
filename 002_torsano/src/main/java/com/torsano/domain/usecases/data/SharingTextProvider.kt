/*
 * Builds share text for a page from the sharing instructions in settings. Default instructions
 * produce the title and the link separated by a blank line. Otherwise, poll and quiz pages fill
 * their own templates with the reader's answer or score, and other pages use the email or default
 * template with the title and link substituted. Poll selections are read while holding the data
 * model's lock.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.StoriesDataModel
import com.torsano.data.settings.SettingsPort
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.settings.entities.SharingInstructions
import com.torsano.remote.dtos.PageType

internal class SharingTextProvider(
    val settingsRepository: SettingsPort,
    val storiesDataModel: StoriesDataModel
) {

    fun buildSharingText(storyTitle: String, storyLink: String, page: Page, isEmail: Boolean): String {
        val sharingInstructions = settingsRepository.loadSettings().sharingInstructions
        return if (sharingInstructions == SharingInstructions.DEFAULT) {
            "$storyTitle\n\n$storyLink"
        } else {
            // Poll and quiz pages are checked before isEmail, so a quiz uses the same template for
            // email and other channels.
            when {
                page.type == PageType.POLL -> {
                    val poll = page.engagementData.poll
                    // The selections map is obtained while holding the monitor of
                    // storiesDataModel, and the lookup below runs after that lock is released.
                    val pollSelection = synchronized(storiesDataModel) { storiesDataModel.pollSelections }
                    val answeredId = pollSelection[page.id]?.answerId?.value
                    // With no selection, or an id matching no answer, the answer text is empty.
                    val answer = poll.answers.firstOrNull { it.id == answeredId }?.title ?: ""
                    val pollInstructions = sharingInstructions.poll
                    val text = if (isEmail) {
                        if (answeredId != null) pollInstructions.emailAnswered else pollInstructions.emailUnanswered
                    } else {
                        if (answeredId != null) pollInstructions.answered else pollInstructions.unanswered
                    }
                    // [POLLANSWERID] is replaced only inside the link, with the answered id or an
                    // empty string, before that link fills [LINK].
                    text.replace("[POLLQUESTION]", poll.question)
                        .replace("[POLLANSWER]", answer)
                        .replace("[LINK]", storyLink.replace("[POLLANSWERID]", answeredId ?: ""))
                }
                page.type == PageType.QUIZ -> {
                    val quiz = page.engagementData.quiz
                    val attempts = storiesDataModel.quizData[page.engagementData.quiz.quizId]
                    // With no stored attempts the score is null, and toString puts the text null
                    // into [TRIVIAQUIZSCORE].
                    val score = attempts?.countCorrectAnswers()
                    sharingInstructions
                        .quiz.replace("[LINK]", storyLink)
                        .replace("[TRIVIAQUIZSCORE]", score.toString())
                        .replace("[TRIVIAQUIZTITLE]", quiz.title)
                        .replace("[TRIVIAQUIZID]", quiz.quizId)
                }
                isEmail -> {
                    sharingInstructions.email.replace(
                        "[STORYTITLE]",
                        storyTitle
                    )
                        .replace("[LINK]", storyLink)
                }
                else -> {
                    sharingInstructions.default.replace(
                        "[STORYTITLE]",
                        storyTitle
                    )
                        .replace("[LINK]", storyLink)
                }
            }
        }
    }

    companion object
}
