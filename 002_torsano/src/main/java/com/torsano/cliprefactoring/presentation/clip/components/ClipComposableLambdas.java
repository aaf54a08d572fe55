/*
 * Holds one ComposableLambda built once, when the class loads, from
 * ClipPlayCardImageLambda.INSTANCE under a fixed key. Every caller therefore reuses the same
 * instance instead of creating a new lambda on each composition.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ClipComposableLambdas {
    public static final ComposableLambda clipActionLambda = ComposableLambdaKt.composableLambdaInstance(967714572, false, ClipPlayCardImageLambda.INSTANCE);
}
