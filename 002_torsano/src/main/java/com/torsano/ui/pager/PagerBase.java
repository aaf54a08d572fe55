/*
 * Abstract base with no fields; subclasses must pass an int and a String.
 */
package com.torsano.ui.pager;

public abstract class PagerBase
{
    public PagerBase(int hash, String categoryId)
    {
    }
}
