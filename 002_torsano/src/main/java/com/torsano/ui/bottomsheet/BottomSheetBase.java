/*
 * Empty abstract base type with no members or behaviour of its own.
 */
package com.torsano.ui.bottomsheet;

public abstract class BottomSheetBase {}
