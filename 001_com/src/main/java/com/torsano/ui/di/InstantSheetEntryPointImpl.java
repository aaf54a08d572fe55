/*
 * Builds the instant-sheet dependencies from the app component and keeps the caller's providers
 * map. Every provider is wrapped in DoubleCheck, so it is created once on first use and shared
 * after that.
 */
package com.torsano.ui.di;

import com.torsano.data.bottomsheet.BottomSheetRepository;
import com.torsano.domain.usecases.analytics.BottomSheetUseCase;
import com.torsano.remote.bottomsheet.BottomSheetRemoteDataSource;
import com.torsano.ui.di.compose.instantsheet.InstantSheetEntryPoint;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import java.util.Map;

public final class InstantSheetEntryPointImpl implements InstantSheetEntryPoint {
  public final Map providers;

  public final Provider bottomSheetRepository;

  public final Provider bottomSheetUseCase;

  public InstantSheetEntryPointImpl(AppComponent component, Map providers) {
    this.providers = providers;

    // Memoized separately so that the repository below reuses one remote data source.
    Provider bottomSheetRemoteDataSourceProvider = DoubleCheck.provider(new BottomSheetRemoteDataSource(component.bottomSheetServiceProvider));

    // Combines the shared remote data source with the component's platform provider.
    bottomSheetRepository = DoubleCheck.provider(new BottomSheetRepository(bottomSheetRemoteDataSourceProvider, component.platformProvider));

    // Takes its inputs only from component providers and does not depend on the bottom sheet
    // repository above.
    bottomSheetUseCase = DoubleCheck.provider(new BottomSheetUseCase(component.analyticsProvider, component.settingsProvider, component.scopeProvider));
  }
}
