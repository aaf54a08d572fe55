/*
 * Declares an empty interface with no methods to implement.
 */
package com.torsano.ui.pager;

public interface PagerEffects {}
