/*
 * PagesContract implementation whose single state is a ProviderTwin fixed at construction.
 */
package com.torsano.ui.pager.pages;

public final class ProviderTwinComponent implements PagesContract
{
	public final ProviderTwin providers;

	public ProviderTwinComponent(ProviderTwin providerTwin)
	{
		providers = providerTwin;
	}
}
