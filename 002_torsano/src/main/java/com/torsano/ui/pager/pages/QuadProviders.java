/*
 * Groups four Dagger providers, stored as first to fourth in constructor order, for a single
 * component to hold.
 */
package com.torsano.ui.pager.pages;

import dagger.internal.Provider;

public final class QuadProviders
{
	public final Provider firstProvider;
	public final Provider secondProvider;
	public final Provider thirdProvider;
	public final Provider fourthProvider;

	/**
	 * All fields are final, so the set of providers is fixed once the object is built.
	 */
	public QuadProviders(
		Provider pageProvider,
		Provider pageProvider2,
		Provider pageProvider3,
		Provider pageProvider4
	)
	{
		firstProvider = pageProvider;
		secondProvider = pageProvider2;
		thirdProvider = pageProvider3;
		fourthProvider = pageProvider4;
	}
}
