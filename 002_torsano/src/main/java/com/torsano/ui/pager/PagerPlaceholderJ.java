/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.torsano.ui.pager;

public final class PagerPlaceholderJ {}
