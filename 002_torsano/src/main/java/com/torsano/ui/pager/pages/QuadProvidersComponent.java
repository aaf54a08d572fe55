/*
 * PagesBinding implementation that only carries a QuadProviders bundle, set once at construction.
 */
package com.torsano.ui.pager.pages;

public final class QuadProvidersComponent implements PagesBinding
{
	public final QuadProviders providers;

	public QuadProvidersComponent(QuadProviders quadProviders)
	{
		providers = quadProviders;
	}
}
