/*
 * Bundles three Dagger providers, stored as first to third in the order the constructor receives
 * them.
 */
package com.torsano.ui.pager.pages;

import dagger.internal.Provider;

public final class TripleProviders
{
	public final Provider firstProvider;
	public final Provider secondProvider;
	public final Provider thirdProvider;

	public TripleProviders(Provider pageProvider, Provider pageProvider2, Provider pageProvider3)
	{
		firstProvider = pageProvider;
		secondProvider = pageProvider2;
		thirdProvider = pageProvider3;
	}
}
