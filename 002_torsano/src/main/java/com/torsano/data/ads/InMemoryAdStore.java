/*
 * AdPort implementation holding ads in a public raw List, which starts out null. The list is the
 * ad modules Storyteller.modules hands over, so the store is also the modules provider the ad
 * source is derived from.
 */
package com.torsano.data.ads;

import com.torsano.domain.ads.ports.AdPort;
import com.torsano.domain.ads.ports.StorytellerModule;
import com.torsano.domain.ads.ports.StorytellerModulesProvider;

import java.util.List;

public final class InMemoryAdStore implements AdPort, StorytellerModulesProvider {
public List ads;

    @Override
    @SuppressWarnings("unchecked")
    public List<StorytellerModule> getModules() {
        return ads;
    }
}
