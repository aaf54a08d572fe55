/*
 * Empty interface; TripleProvidersComponent implements it to carry a TripleProviders bundle.
 */
package com.torsano.ui.pager.pages;

public interface AdViewModelDependencies
{
}
