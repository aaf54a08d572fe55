/*
 * Dagger factory whose get() builds a fresh UserCategoryPreferences around the Context it reads
 * from contextProvider. No instance is cached between calls.
 */
package com.torsano.device.userattibutes;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserAttributesFactory implements Factory<UserCategoryPreferences> {
    public final Factory contextProvider;

    public UserAttributesFactory(Factory contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final UserCategoryPreferences get() {
        Context context = (Context) ((Provider) contextProvider).get();
        return new UserCategoryPreferences(context);
    }
}
