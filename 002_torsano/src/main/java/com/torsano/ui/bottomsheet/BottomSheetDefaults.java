/*
 * Empty final class with no fields or methods.
 */
package com.torsano.ui.bottomsheet;

public final class BottomSheetDefaults {}
