/*
 * Holds nothing: no fields, constructors or methods are declared.
 */
package com.torsano.ui.pager.pages;

public final class PagesRegistry
{
}
