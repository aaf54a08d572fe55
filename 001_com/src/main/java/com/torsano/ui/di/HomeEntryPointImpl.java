/*
 * Wires the home dependencies. A HomeRepository is built over the component's home service
 * provider, and a HomeUseCaseFactory is built over that repository. Both are wrapped in
 * DoubleCheck, so each is created once and then reused.
 */
package com.torsano.ui.di;

import com.torsano.data.repository.home.HomeRepository;
import com.torsano.domain.usecases.home.HomeUseCaseFactory;
import com.torsano.ui.ComposeUiModule;
import com.torsano.ui.di.compose.home.HomeDependencies;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class HomeEntryPointImpl implements HomeDependencies {
  public final Provider homeSettings;

  public final Provider homeUseCase;

  public HomeEntryPointImpl(AppComponent component) {
    Provider homeRepositoryProvider = DoubleCheck.provider(new HomeRepository(component.homeServiceProvider));
    homeUseCase = DoubleCheck.provider(new HomeUseCaseFactory(homeRepositoryProvider));

    // ComposeUiModule.INSTANCE is handed to DoubleCheck directly as a provider, so the home
    // settings are likewise memoized after the first get().
    homeSettings = DoubleCheck.provider(ComposeUiModule.INSTANCE);
  }
}
