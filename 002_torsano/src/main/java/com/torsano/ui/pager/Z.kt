/*
 * Collects the pager's mute flow into a MuteStateCollector and suspends for as long as collection
 * lasts.
 */
package com.torsano.ui.pager

internal class MuteStateObserver(
    private val fragment: StoryFragment
) {
    suspend operator fun invoke(){
        fragment.pagerViewModel().isMuted
            .collect(MuteStateCollector(fragment))
    }
}
