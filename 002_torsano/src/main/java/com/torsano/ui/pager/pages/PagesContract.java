/*
 * Empty interface implemented by ProviderTwinComponent to hold its ProviderTwin.
 */
package com.torsano.ui.pager.pages;

public interface PagesContract
{
}
