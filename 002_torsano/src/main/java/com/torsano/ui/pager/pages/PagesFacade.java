/*
 * No fields or methods are declared, so instances hold no state.
 */
package com.torsano.ui.pager.pages;

public final class PagesFacade
{
}
