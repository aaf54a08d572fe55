/*
 * Declares no members; instances carry no state of their own.
 */
package com.torsano.ui.pager.pages;

public final class PagesBuilder
{
}
