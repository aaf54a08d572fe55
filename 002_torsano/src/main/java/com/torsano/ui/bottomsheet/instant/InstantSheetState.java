/*
 * Empty abstract base extended by the partial and expanded singleton states.
 */
package com.torsano.ui.bottomsheet.instant;

public abstract class InstantSheetState {}
