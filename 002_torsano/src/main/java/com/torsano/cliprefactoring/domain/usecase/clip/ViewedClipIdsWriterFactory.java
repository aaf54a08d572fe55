/*
 * Dagger factory that builds a new ViewedClipIdsWriter on each get call, wrapping the repository
 * obtained from the injected RepositoryFactory.
 */
package com.torsano.cliprefactoring.domain.usecase.clip;

import com.torsano.cliprefactoring.data.repository.RepositoryFactory;
import com.torsano.cliprefactoring.domain.repository.ClipRepository;

import dagger.internal.Factory;

public final class ViewedClipIdsWriterFactory implements Factory<ViewedClipIdsWriter> {
  public final RepositoryFactory repositoryProvider;

  public ViewedClipIdsWriterFactory(RepositoryFactory repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public final ViewedClipIdsWriter get() {
    // The cast requires the provider to return a ClipRepository, or get throws ClassCastException.
    ClipRepository repository = (ClipRepository) repositoryProvider.get();
    return new ViewedClipIdsWriter(repository);
  }
}
