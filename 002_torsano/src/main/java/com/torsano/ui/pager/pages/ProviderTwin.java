/*
 * Pairs two Dagger providers in constructor order; ProviderTwinComponent holds one such bundle.
 */
package com.torsano.ui.pager.pages;

import dagger.internal.Provider;

public final class ProviderTwin
{
	public final Provider firstProvider;
	public final Provider secondProvider;

	public ProviderTwin(Provider pageProvider, Provider pageProvider2)
	{
		firstProvider = pageProvider;
		secondProvider = pageProvider2;
	}
}
