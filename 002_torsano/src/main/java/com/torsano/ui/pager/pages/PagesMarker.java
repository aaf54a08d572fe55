/*
 * A class with no fields or methods, carrying no state.
 */
package com.torsano.ui.pager.pages;

public final class PagesMarker
{
}
