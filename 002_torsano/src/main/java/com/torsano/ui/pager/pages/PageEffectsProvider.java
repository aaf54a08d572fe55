/*
 * PageEffects implementation whose only state is a ProviderPair set at construction.
 */
package com.torsano.ui.pager.pages;

public final class PageEffectsProvider implements PageEffects
{
	public final ProviderPair providers;

	public PageEffectsProvider(ProviderPair providerPair)
	{
		this.providers = providerPair;
	}
}
