/*
 * Holds two Dagger providers; the constructor's first and second arguments become firstProvider
 * and secondProvider.
 */
package com.torsano.ui.pager.pages;

import dagger.internal.Provider;

public final class ProviderCouple
{
	public final Provider firstProvider;
	public final Provider secondProvider;

	public ProviderCouple(Provider pageHandlerProvider, Provider pageViewModelProvider)
	{
		firstProvider = pageHandlerProvider;
		secondProvider = pageViewModelProvider;
	}
}
