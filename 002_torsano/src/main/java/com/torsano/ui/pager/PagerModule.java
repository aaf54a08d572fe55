package com.torsano.ui.pager;

/**
 * Keeps one PagerOptionsFactory, created once when the class initializes.
 */
public abstract class PagerModule {
    public static final PagerOptionsFactory optionsFactory = new PagerOptionsFactory();
}
