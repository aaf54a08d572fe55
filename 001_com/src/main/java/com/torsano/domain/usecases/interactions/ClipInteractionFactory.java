/*
 * Builds a ClipInteraction on each get() call from three sources. An InteractionDelegate supplies
 * the component, a provider supplies the LoggingService, and a StoriesUseCaseFactory supplies the
 * stories use case.
 */
package com.torsano.domain.usecases.interactions;

import com.torsano.data.platform.LoggingService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClipInteractionFactory implements Factory {
  public final InteractionDelegate componentProvider;

  public final Provider<LoggingService> platformProvider;

  public final StoriesUseCaseFactory storiesUseCaseProvider;

  public ClipInteractionFactory(InteractionDelegate componentProvider,
      Provider<LoggingService> platformProvider,
      StoriesUseCaseFactory storiesUseCaseProvider) {
    this.componentProvider = componentProvider;
    this.platformProvider = platformProvider;
    this.storiesUseCaseProvider = storiesUseCaseProvider;
  }

  @Override
  public final Object get() {
    // Both factory collaborators return Object from get(), so their results are cast here. If
    // either one yields a different runtime type, this call throws ClassCastException instead of
    // building the interaction.
    return new ClipInteraction((InteractionComponent) componentProvider.get(), platformProvider.get(), (StoriesUseCase) storiesUseCaseProvider.get());
  }
}
