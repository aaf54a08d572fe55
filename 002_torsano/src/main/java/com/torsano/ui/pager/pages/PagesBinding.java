/*
 * Empty interface; QuadProvidersComponent implements it to carry a QuadProviders bundle.
 */
package com.torsano.ui.pager.pages;

public interface PagesBinding
{
}
