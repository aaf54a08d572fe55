/*
 * Supplies the Json built by JsonModule.createJson on each get, failing if that value is null.
 */
package com.torsano.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.serialization.json.Json;

public final class JsonFactory implements Factory<Json> {

    @Override
    public Json get() {
        return Preconditions.checkNotNullFromProvides(JsonModule.createJson());
    }
}
