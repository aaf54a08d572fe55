/*
 * Holds one composable lambda, created once when the class loads, that wraps
 * StartLabelComposable.INSTANCE under a fixed key.
 */
package com.torsano.cliprefactoring.presentation.clip;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ClipComposables {
    public static final ComposableLambda instructionsLambda;

    static {
        instructionsLambda = ComposableLambdaKt.composableLambdaInstance(1026667135, false, StartLabelComposable.INSTANCE);
    }
}
