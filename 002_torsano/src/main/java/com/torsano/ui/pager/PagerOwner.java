/*
 * Holds the five root providers a StoryPagerActivityViewModel needs (interaction service, screen event
 * flows, dismiss request tracker, mute state router, pager audio controller), in the order the
 * root component passes them.
 */
package com.torsano.ui.pager;

import dagger.internal.Provider;

public final class PagerOwner {
    public final Provider interactionServiceProvider;
    public final Provider screenEventFlowsProvider;
    public final Provider dismissRequestTrackerProvider;
    public final Provider muteStateRouterProvider;
    public final Provider pagerAudioControllerProvider;

    public PagerOwner(Provider interactionServiceProvider, Provider screenEventFlowsProvider,
            Provider dismissRequestTrackerProvider, Provider muteStateRouterProvider,
            Provider pagerAudioControllerProvider) {
        this.interactionServiceProvider = interactionServiceProvider;
        this.screenEventFlowsProvider = screenEventFlowsProvider;
        this.dismissRequestTrackerProvider = dismissRequestTrackerProvider;
        this.muteStateRouterProvider = muteStateRouterProvider;
        this.pagerAudioControllerProvider = pagerAudioControllerProvider;
    }
}
