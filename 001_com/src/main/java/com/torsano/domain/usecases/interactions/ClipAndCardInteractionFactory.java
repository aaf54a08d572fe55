/*
 * Assembles a ClipAndCardInteraction from nine collaborators, all captured at construction. Four
 * come from typed providers: read ordering, stories data source, logging and user service. The
 * other five come from clip and card factory objects. Each get() call resolves every collaborator
 * afresh and passes them positionally to a new interaction, so the argument order must match that
 * constructor.
 */
package com.torsano.domain.usecases.interactions;

import com.torsano.cliprefactoring.domain.usecase.clip.ClipAddLikedUseCase;
import com.torsano.cliprefactoring.domain.usecase.clip.ClipDeleteUseCase;
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFetchUseCase;
import com.torsano.cliprefactoring.domain.usecase.clip.ClipItem;
import com.torsano.cliprefactoring.domain.usecase.clip.ClipSaveUseCase;
import com.torsano.cliprefactoring.domain.usecase.clip.ClipUpdate;
import com.torsano.data.platform.LoggingService;
import com.torsano.data.storage.UserService;
import com.torsano.data.stories.StoriesDataSource;
import com.torsano.data.stories.StoryReadOrder;
import com.torsano.domain.usecases.card.Card;
import com.torsano.domain.usecases.card.CardFetchUseCase;
import com.torsano.domain.usecases.card.CardQueryUseCase;
import com.torsano.domain.usecases.card.CardUpdateUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClipAndCardInteractionFactory implements Factory {
  public final Provider<StoryReadOrder> storyOrderingProvider;

  public final Provider<StoriesDataSource> storiesProvider;

  public final Provider<LoggingService> platformProvider;

  public final Provider<UserService> storageProvider;

  /**
   * These five fields hold factory objects rather than ready-made values. Their get() results are
   * cast in get() below to ClipItem, ClipAddLikedUseCase, ClipUpdate, Card and CardQueryUseCase,
   * so the field names do not describe what ends up in the interaction.
   */
  public final ClipFetchUseCase clipFetchUseCase;

  public final ClipSaveUseCase clipSaveUseCase;

  public final ClipDeleteUseCase clipDeleteUseCase;

  public final CardFetchUseCase cardFetchUseCase;

  public final CardUpdateUseCase cardUpdateUseCase;

  public ClipAndCardInteractionFactory(Provider<StoryReadOrder> storyOrderingProvider,
      Provider<StoriesDataSource> storiesProvider, Provider<LoggingService> platformProvider,
      Provider<UserService> storageProvider, ClipFetchUseCase clipFetchUseCase,
      ClipSaveUseCase clipSaveUseCase, ClipDeleteUseCase clipDeleteUseCase,
      CardFetchUseCase cardFetchUseCase, CardUpdateUseCase cardUpdateUseCase) {
    this.storyOrderingProvider = storyOrderingProvider;
    this.storiesProvider = storiesProvider;
    this.platformProvider = platformProvider;
    this.storageProvider = storageProvider;
    this.clipFetchUseCase = clipFetchUseCase;
    this.clipSaveUseCase = clipSaveUseCase;
    this.clipDeleteUseCase = clipDeleteUseCase;
    this.cardFetchUseCase = cardFetchUseCase;
    this.cardUpdateUseCase = cardUpdateUseCase;
  }

  @Override
  public final Object get() {
    // Arguments are resolved left to right: the four typed providers first, then the five factory
    // results. Any factory that returns an object of a type other than its cast target throws
    // ClassCastException before the interaction is constructed.
    return new ClipAndCardInteraction(storyOrderingProvider.get(), storiesProvider.get(), platformProvider.get(), storageProvider.get(), (ClipItem) clipFetchUseCase.get(), (ClipAddLikedUseCase) clipSaveUseCase.get(), (ClipUpdate) clipDeleteUseCase.get(), (Card) cardFetchUseCase.get(), (CardQueryUseCase) cardUpdateUseCase.get());
  }
}
