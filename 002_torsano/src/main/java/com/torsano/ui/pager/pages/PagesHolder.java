/*
 * Empty class; it declares no fields, constructors or methods.
 */
package com.torsano.ui.pager.pages;

public final class PagesHolder
{
}
