/*
 * Dagger factory that builds a new DomainRepositoryHolder on each get call, wrapping the
 * repository obtained from the injected RepositoryFactory at that moment.
 */
package com.torsano.cliprefactoring.domain.usecase.clip;

import com.torsano.cliprefactoring.data.repository.RepositoryFactory;
import com.torsano.cliprefactoring.domain.repository.ClipRepository;

import dagger.internal.Factory;

public final class DomainRepositoryHolderFactory implements Factory<DomainRepositoryHolder> {
  public final RepositoryFactory repositoryProvider;

  public DomainRepositoryHolderFactory(RepositoryFactory repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public final DomainRepositoryHolder get() {
    // The cast requires the provider to return a ClipRepository; otherwise get throws
    // ClassCastException.
    ClipRepository repository = (ClipRepository) repositoryProvider.get();
    return new DomainRepositoryHolder(repository);
  }
}
