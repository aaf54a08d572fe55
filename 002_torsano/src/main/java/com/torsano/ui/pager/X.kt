/*
 * Resumes story playback after a player state change, but only when the fragment is attached and
 * shows the pager's current story.
 */
package com.torsano.ui.pager

internal class PlaybackResumeHandler(
    private val fragment: StoryFragment
) {

    suspend operator fun invoke(state: PlayerState) {
        if (!fragment.isAdded || fragment.pagerViewModel().currentStory().id != fragment.storyId.value) {
            return
        }

        val vm = fragment.pagerViewModel()
        val cardsFragPlaying = vm.isPaused.value

        val pagerVmPlaying = fragment.storyViewModelLazy.value.isPaused.value

        val shouldPlay = !cardsFragPlaying && !pagerVmPlaying

        // Neither paused flag may be set and canResume must agree; posting to the content view
        // runs the resume on the UI thread.
        if (shouldPlay && StoryFragment.canResume(fragment, state.configuration)) {
            fragment.contentView()?.post(ResumePlaybackRunnable(fragment))
        }
    }
}
