/*
 * PagesFeature implementation whose one field is a ProviderCouple set at construction.
 */
package com.torsano.ui.pager.pages;

public final class ProviderCoupleComponent implements PagesFeature
{
	public final ProviderCouple providers;

	public ProviderCoupleComponent(ProviderCouple providerCouple)
	{
		providers = providerCouple;
	}
}
