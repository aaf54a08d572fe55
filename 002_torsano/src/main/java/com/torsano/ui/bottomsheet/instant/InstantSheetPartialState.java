/*
 * Stateless singleton subtype of InstantSheetState, used through its shared INSTANCE.
 */
package com.torsano.ui.bottomsheet.instant;

public final class InstantSheetPartialState extends InstantSheetState {
    public static final InstantSheetPartialState INSTANCE = new InstantSheetPartialState();
}
