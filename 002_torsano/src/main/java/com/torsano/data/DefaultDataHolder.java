/*
 * Dagger factory returning a new BetweenStoryPagesAdsCounter on each get(); it has no dependencies.
 */
package com.torsano.data;

import dagger.internal.Factory;

public final class DefaultDataHolder implements Factory<BetweenStoryPagesAdsCounter> {
    public static final DefaultDataHolder INSTANCE = new DefaultDataHolder();

    @Override
    public final BetweenStoryPagesAdsCounter get() {
        return new BetweenStoryPagesAdsCounter();
    }
}
