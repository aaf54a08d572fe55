/*
 * Empty interface; PageEffectsProvider is the implementation that holds its providers.
 */
package com.torsano.ui.pager.pages;

public interface PageEffects
{
}
