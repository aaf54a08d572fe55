/*
 * Holds two Dagger providers in constructor order; PageEffectsProvider keeps one of these bundles.
 */
package com.torsano.ui.pager.pages;

import dagger.internal.Provider;

public final class ProviderPair
{
	public final Provider firstProvider;
	public final Provider secondProvider;

	public ProviderPair(Provider pageProvider, Provider pageProvider2)
	{
		firstProvider = pageProvider;
		secondProvider = pageProvider2;
	}
}
