/*
 * Dagger factory whose get() builds a fresh UserAttributesStore around the Context read from
 * contextProvider. Every call allocates a new store rather than reusing one.
 */
package com.torsano.device.userattibutes;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserAttributesStoreFactory implements Factory<UserAttributesStore> {
    public final Factory contextProvider;

    public UserAttributesStoreFactory(Factory contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final UserAttributesStore get() {
        Context context = (Context) ((Provider) contextProvider).get();
        return new UserAttributesStore(context);
    }
}
