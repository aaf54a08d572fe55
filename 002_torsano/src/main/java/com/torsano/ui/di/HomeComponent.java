/*
 * Builds the home use case chain from the parent's home API provider; the parent itself is not
 * kept after construction.
 */
package com.torsano.ui.di;

import com.torsano.data.repository.home.HomeRepositoryFactory;
import com.torsano.domain.usecases.home.HomeUseCaseFactory;
import com.torsano.ui.DiConstants;
import com.torsano.ui.di.compose.home.HomeApi;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class HomeComponent implements HomeApi {
  public final Provider homeUseCase;

  public final Provider homeFactory;

  public HomeComponent(StorytellerComponent parent) {
    // There are two layers of caching: one HomeRepositoryFactory result feeds one HomeUseCase, so
    // each HomeComponent resolves each of them at most once.
    homeUseCase = DoubleCheck.provider(new HomeUseCaseFactory(DoubleCheck.provider(new HomeRepositoryFactory(parent.homeApiProvider))));
    homeFactory = DoubleCheck.provider(DiConstants.INSTANCE);
  }
}
