/*
 * Stateless singleton subtype of InstantSheetState, used through its shared INSTANCE.
 */
package com.torsano.ui.bottomsheet.instant;

public final class InstantSheetExpandedState extends InstantSheetState {
    public static final InstantSheetExpandedState INSTANCE = new InstantSheetExpandedState();
}
