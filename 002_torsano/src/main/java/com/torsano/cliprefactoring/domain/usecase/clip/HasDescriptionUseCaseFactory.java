/*
 * Dagger factory that builds a new HasDescriptionUseCase on each get call, wrapping the repository
 * obtained from the injected RepositoryFactory.
 */
package com.torsano.cliprefactoring.domain.usecase.clip;

import com.torsano.cliprefactoring.data.repository.RepositoryFactory;
import com.torsano.cliprefactoring.domain.repository.ClipRepository;

import dagger.internal.Factory;

public final class HasDescriptionUseCaseFactory implements Factory<HasDescriptionUseCase> {
  public final RepositoryFactory repositoryProvider;

  public HasDescriptionUseCaseFactory(RepositoryFactory repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public final HasDescriptionUseCase get() {
    // The cast requires the provider to return a ClipRepository, or get throws ClassCastException.
    ClipRepository repository = (ClipRepository) repositoryProvider.get();
    return new HasDescriptionUseCase(repository);
  }
}
