/*
 * Creates a new StorytellerPreferenceStore on each get call from a Context and a kotlinx Json
 * taken from the two injected sources.
 */
package com.torsano.data.storage;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

public final class JsonStorageFactory implements Factory<StorytellerPreferenceStore> {

    public final Factory contextProvider;

    public final Provider jsonProvider;

    public JsonStorageFactory(Factory contextProvider, Provider jsonProvider) {
        this.contextProvider = contextProvider;
        this.jsonProvider = jsonProvider;
    }

    @Override
    public final StorytellerPreferenceStore get() {
        // The field is stored as a Factory but read through a Provider cast, so the argument must
        // implement Provider.
        Context context = (Context) ((Provider) this.contextProvider).get();
        Json json = (Json) this.jsonProvider.get();
        return new StorytellerPreferenceStore(context, json);
    }
}
