/*
 * Reacts to each emitted Boolean, the requested clip audio state, in three ways: it updates the
 * global mute manager for the CLIPS channel, gives up audio focus when sound is turned off, and
 * logs a mute change for the current clip. Theme flags come from the view model's mutable state,
 * while the current clip and tab come from its state. Ad clips go to the ads analytics manager and
 * all other clips go to the clip analytics manager.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs;

import com.torsano.cliprefactoring.domain.model.clip.ClipKey;
import com.torsano.cliprefactoring.domain.model.clip.ClipModel;
import com.torsano.data.settings.theme.SettingsTheme;
import com.torsano.domain.audio.AudioChannel;
import com.torsano.domain.entities.ads.StandardAdMetaData;
import com.torsano.domain.entities.ads.StorytellerAdResponseInfo;
import com.torsano.domain.usecases.analytics.ClipAdsAnalyticsManager;
import com.torsano.domain.usecases.analytics.ClipAdsAnalyticsManagerImpl;
import com.torsano.domain.usecases.analytics.ClipAnalyticsManager;
import com.torsano.domain.usecases.analytics.ClipAnalyticsManagerImpl;
import com.torsano.ui.common.DurationExtensionsKt;
import com.torsano.ui.search.SearchInput;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ClipPlaybackCollector implements FlowCollector {
    public final ClipFeedViewModel viewModel;

    public ClipPlaybackCollector(ClipFeedViewModel clipFeedViewModel) {
        this.viewModel = clipFeedViewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        boolean booleanValue = (Boolean) obj;
        ClipFeedViewModel clipFeedViewModel = this.viewModel;
        // This is read before updateChannel, so it holds the previous allowed state. Comparing it
        // with the new value below is how a real change is detected.
        boolean isChannelAllowed = clipFeedViewModel.globalMuteStateManager.isChannelAllowed(AudioChannel.CLIPS);
        SettingsTheme settingsTheme = ((ClipTabsState) clipFeedViewModel.mutableState.getValue()).settingsTheme;
        boolean z = false;
        // A missing settings theme makes both playback flags false.
        boolean isPlaybackFlagC = settingsTheme != null ? settingsTheme.isPlaybackFlagC() : false;
        SettingsTheme settingsTheme2 = ((ClipTabsState) clipFeedViewModel.mutableState.getValue()).settingsTheme;
        if (settingsTheme2 != null) {
            z = settingsTheme2.isPlaybackFlagE();
        }
        clipFeedViewModel.globalMuteStateManager.updateChannel(booleanValue, AudioChannel.CLIPS, isPlaybackFlagC, z);
        // Focus is given up only on a switch from allowed to not allowed, e.g. previously true and
        // emitted false. Emitting true leaves focus untouched.
        if (isChannelAllowed && !booleanValue) {
            clipFeedViewModel.audioFocusManager.abandonFocus();
        }
        // Analytics fire only when the value changed. If the channel was already allowed and true
        // is emitted, the manager is updated but nothing is logged. A null current clip also logs
        // nothing.
        if (isChannelAllowed != booleanValue) {
            ClipModel clipModel = ((ClipTabsState) clipFeedViewModel.state.getValue()).currentClip;
            if (clipModel != null) {
                if (clipModel.isAd()) {
                    ClipAdsAnalyticsManager adsAnalyticsManager = clipFeedViewModel.clipAdsAnalyticsManager;
                    ClipModel currentClip = ((ClipTabsState) clipFeedViewModel.state.getValue()).currentClip;
                    // The played position of the current clip, re-read from state, is turned into
                    // a duration. With no current clip, null is passed to toDuration.
                    int duration = DurationExtensionsKt.toDuration(currentClip != null ? Integer.valueOf(currentClip.getCurrentPosition()) : null);
                    String collection = clipFeedViewModel.clipKey.getCollection();
                    SearchInput searchInput = clipFeedViewModel.searchInput;
                    ClipKey.Type type = ((ClipTabsState) clipFeedViewModel.state.getValue()).currentTabType;
                    int feedTotal = clipFeedViewModel.getFeedTotal();
                    boolean isAudioAllowed = clipFeedViewModel.isAudioAllowed();
                    String lastViewedNonAdClipId = clipModel.getLastViewedNonAdClipId();
                    // Both events share the same view-model-wide analytics properties map.
                    Map map = clipFeedViewModel.analyticsProperties;
                    StandardAdMetaData standardAdMetaData = clipModel.getStandardAdMetaData();
                    StorytellerAdResponseInfo responseInfo;
                    // Ad source and ad unit id are null when the clip has no standard ad metadata,
                    // or when that metadata has no response info.
                    String adSource = (standardAdMetaData == null || (responseInfo = standardAdMetaData.adResponseInfo) == null) ? null : responseInfo.getAdSource();
                    StandardAdMetaData standardAdMetaData2 = clipModel.getStandardAdMetaData();
                    StorytellerAdResponseInfo responseInfo2;
                    String adUnitId = (standardAdMetaData2 == null || (responseInfo2 = standardAdMetaData2.adResponseInfo) == null) ? null : responseInfo2.getAdUnitId();
                    ((ClipAdsAnalyticsManagerImpl) adsAnalyticsManager).trackAdMuteChanged(lastViewedNonAdClipId, collection, duration, clipModel, searchInput, type, feedTotal, isAudioAllowed, map, adSource, adUnitId);
                } else {
                    ClipAnalyticsManager analyticsManager = clipFeedViewModel.clipAnalyticsManager;
                    ClipModel currentClip2 = ((ClipTabsState) clipFeedViewModel.state.getValue()).currentClip;
                    int duration2 = DurationExtensionsKt.toDuration(currentClip2 != null ? Integer.valueOf(currentClip2.getCurrentPosition()) : null);
                    String collection2 = clipFeedViewModel.clipKey.getCollection();
                    SearchInput searchInput2 = clipFeedViewModel.searchInput;
                    ClipKey.Type type2 = ((ClipTabsState) clipFeedViewModel.state.getValue()).currentTabType;
                    int feedTotal2 = clipFeedViewModel.getFeedTotal();
                    // Non-ad events also carry whether captions are on for the clip, which the ad
                    // event does not.
                    boolean captionEnabled = clipModel.getCaptionEnabled();
                    boolean isAudioAllowed2 = clipFeedViewModel.isAudioAllowed();
                    Map map2 = clipFeedViewModel.analyticsProperties;
                    ((ClipAnalyticsManagerImpl) analyticsManager).trackMuteToggled(clipModel, duration2, collection2, searchInput2, type2, feedTotal2, captionEnabled, isAudioAllowed2, map2);
                }
            }
        }
        // Always completes without suspending.
        return Unit.INSTANCE;
    }
}
