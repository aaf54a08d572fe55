/*
 * AdViewModelDependencies implementation that only carries a TripleProviders bundle (mute state
 * router, player, settings), set once at construction.
 */
package com.torsano.ui.pager.pages;

public final class TripleProvidersComponent implements AdViewModelDependencies
{
	public final TripleProviders providers;

	public TripleProvidersComponent(TripleProviders tripleProviders)
	{
		providers = tripleProviders;
	}
}
