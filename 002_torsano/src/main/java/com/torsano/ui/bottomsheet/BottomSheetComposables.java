/*
 * Holds one shared composable lambda wrapping BottomSheetContentLambda.INSTANCE, created once when
 * the class loads.
 */
package com.torsano.ui.bottomsheet;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class BottomSheetComposables {
    public static final ComposableLambda contentLambda = ComposableLambdaKt.composableLambdaInstance(-1309655362, false, BottomSheetContentLambda.INSTANCE);
}
