/*
 * Dagger factory for a CardVideoVisibilityViewModel that needs no dependencies.
 */
package com.torsano.ui.compose.components.cards;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CardVideoVisibilityViewModel_Factory implements Factory<CardVideoVisibilityViewModel> {
    @Override
    public CardVideoVisibilityViewModel get() {
        return newInstance();
    }

    public static CardVideoVisibilityViewModel_Factory create() {
        // Returns the one shared factory held in InstanceHolder, which the JVM initializes on
        // first access. The factory has no state, and get() still makes a new view model on each
        // call.
        return InstanceHolder.INSTANCE;
    }

    public static CardVideoVisibilityViewModel newInstance() {
        return new CardVideoVisibilityViewModel();
    }

    public static final class InstanceHolder {
        public static final CardVideoVisibilityViewModel_Factory INSTANCE = new CardVideoVisibilityViewModel_Factory();
    }
}
