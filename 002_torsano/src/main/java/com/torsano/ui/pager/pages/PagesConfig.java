/*
 * Holds no configuration fields; the class declares no members at all.
 */
package com.torsano.ui.pager.pages;

public final class PagesConfig
{
}
