/*
 * Dependency scope for an instant sheet that keeps the extras map and, at construction, builds two
 * cached bottom-sheet bindings from the parent's providers.
 */
package com.torsano.ui.di;

import com.torsano.data.bottomsheet.BottomSheetPresenterFactory;
import com.torsano.domain.usecases.analytics.CardAnalyticsUseCasesImplFactory;
import com.torsano.remote.bottomsheet.BottomSheetRemoteFactory;
import com.torsano.ui.di.compose.instantsheet.InstantSheetApi;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import java.util.Map;

public final class InstantSheetComponent implements InstantSheetApi {
  public final Map extras;

  public final Provider bottomSheetRepository;

  public final Provider bottomSheetUseCase;

  public InstantSheetComponent(StorytellerComponent parent, Map extras) {
    this.extras = extras;
    // The remote factory over parent.bottomSheetApiProvider is cached and passed, together with
    // the platform provider, to the presenter factory, so this repository sees a single remote
    // instance.
    bottomSheetRepository = DoubleCheck.provider(new BottomSheetPresenterFactory(DoubleCheck.provider(new BottomSheetRemoteFactory(parent.bottomSheetApiProvider)), parent.platformProvider));
    bottomSheetUseCase = DoubleCheck.provider(new CardAnalyticsUseCasesImplFactory(parent.storageLocalProvider, parent.interactionsProvider, parent.interactionsDaemonProvider));
  }
}
