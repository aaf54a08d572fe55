/*
 * Declares no members; instances hold no state of their own.
 */
package com.torsano.ui.pager.pages;

public final class PagesState
{
}
