/*
 * Dagger factory returning a new InteractionState, the queues the interaction service records into,
 * on each get().
 */
package com.torsano.data.interactions;

import dagger.internal.Factory;

public final class InteractionsModule implements Factory<InteractionState> {
    public static final InteractionsModule INSTANCE = new InteractionsModule();

    @Override
    public final InteractionState get() {
        return new InteractionState();
    }
}
