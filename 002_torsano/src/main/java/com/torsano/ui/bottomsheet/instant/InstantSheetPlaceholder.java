/*
 * Empty final class with no fields or behaviour.
 */
package com.torsano.ui.bottomsheet.instant;

public final class InstantSheetPlaceholder {}
