/*
 * Empty interface; ProviderCoupleComponent implements it to hold a ProviderCouple.
 */
package com.torsano.ui.pager.pages;

public interface PagesFeature
{
}
