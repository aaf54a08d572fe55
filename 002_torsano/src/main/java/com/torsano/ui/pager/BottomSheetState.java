/*
 * Declares an empty abstract base type with no members or state.
 */
package com.torsano.ui.pager;

public abstract class BottomSheetState {}
