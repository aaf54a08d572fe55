/*
 * Reports an "ad requested" analytics event for a clip's bottom banner, given the placement name
 * as the only argument. The constructor captures the owning service, ad context, request info,
 * clip, clip id, page type, analytics context and screen name. invoke reads its values from these
 * when it runs, so a later change to mute state or to the clip's primary action shows in the
 * event. It then hands everything positionally to the service's tracker and returns Unit.
 */
package com.torsano.cliprefactoring.domain.providers;

import android.view.View;

import com.torsano.cliprefactoring.domain.model.clip.ClipKey;
import com.torsano.cliprefactoring.domain.model.clip.ClipModel;
import com.torsano.data.ads.InMemoryAdStore;
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo;
import com.torsano.domain.ads.ports.AdContext;
import com.torsano.domain.entities.Action;
import com.torsano.domain.entities.ads.AdFormat;
import com.torsano.domain.entities.ads.BannerAdFormat;
import com.torsano.domain.settings.entities.ActionType;
import com.torsano.domain.usecases.analytics.ClipAdsAnalyticsManager;
import com.torsano.remote.dtos.PageType;
import com.torsano.ui.search.SearchInput;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BottomBannerAnalyticsAction implements Function1<String, Unit> {
    public final ClipBottomBannerAdService owner;
    public final AdContext adContext;
    public final StorytellerAdRequestInfo.ClipsAdRequestInfo adRequestInfo;
    public final ClipModel clipModel;
    public final String clipId;
    public final PageType remoteDto;
    public final BannerAnalyticsContext mode;
    public final String screenName;

    public BottomBannerAnalyticsAction(
        ClipBottomBannerAdService owner,
        AdContext adContext,
        StorytellerAdRequestInfo.ClipsAdRequestInfo adRequestInfo,
        ClipModel clipModel,
        String clipId,
        PageType remoteDto,
        BannerAnalyticsContext mode,
        String screenName
    ) {
        this.owner = owner;
        this.adContext = adContext;
        this.adRequestInfo = adRequestInfo;
        this.clipModel = clipModel;
        this.clipId = clipId;
        this.remoteDto = remoteDto;
        this.mode = mode;
        this.screenName = screenName;
    }

    @Override
    public final Unit invoke(String placementName) {
        ClipBottomBannerAdService service = owner;
        ClipAdsAnalyticsManager analyticsPort = service.getClipAdsAnalyticsManager();
        // True whenever the clip has a primary action, even one without a type.
        Boolean hasPrimaryAction = clipModel.getPrimaryAction() != null;

        Action primaryAction;
        ActionType primaryActionType;
        String actionType;
        // actionType stays null if there is no primary action or if the action has no type;
        // otherwise it is the type's serialized value.
        if ((primaryAction = clipModel.getPrimaryAction()) != null && (primaryActionType = primaryAction.getType()) != null) {
            actionType = primaryActionType.getSerializedValue();
        } else {
            actionType = null;
        }
        Action action = clipModel.getPrimaryAction();
        // The action's destinationUrl is passed as the destination URL scheme argument, or null
        // when there is no primary action.
        String actionDestinationUrlScheme = action != null ? action.getUrl() : null;
        String playerSessionId = mode.getPlayerSessionId();
        // The banner name and the ad placement are the same on every call.
        String bannerName = "bottomBanner";
        String collection = adRequestInfo.getCollection();
        SearchInput searchInput = mode.getSearchInput();
        AdFormat adPlacement = BannerAdFormat.INSTANCE;
        ClipKey.Type clipFeedType = mode.getClipFeedType();
        int clipIndex = mode.getClipIndex();
        List categories = clipModel.getCategories();
        int collectionCount = mode.getCollectionCount();
        // Mute state is read from the ad context when the event fires, not when the action is
        // built.
        boolean muted = adContext.isMuted();
        Integer adIndex = adRequestInfo.getAdIndex();
        Map customProperties = mode.getAnalyticsContext();
        // The cast needs the service's modules provider to be an InMemoryAdStore. The ad source
        // comes from the interface's default implementation.
        InMemoryAdStore adStore = (InMemoryAdStore) service.getModulesProvider();
        String adSource = adStore.getAdSource();
        analyticsPort.trackAdRequested(
            clipId,
            (String) null,
            (String) null,
            (View) null,
            (Long) null,
            hasPrimaryAction,
            actionType,
            actionDestinationUrlScheme,
            playerSessionId,
            screenName,
            bannerName,
            placementName,
            collection,
            searchInput,
            adPlacement,
            (String) null,
            remoteDto,
            clipFeedType,
            clipIndex,
            categories,
            collectionCount,
            muted,
            adIndex,
            customProperties,
            adSource
        );

        // Function1 must return a value, so Unit stands for no result.
        return Unit.INSTANCE;
    }
}
