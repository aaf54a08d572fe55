/*
 * Wraps the two stateless lambdas once as ComposableLambda constants, each keyed by the same
 * number its body passes to traceEventStart, with tracking disabled.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ClipTabsComposables {
    public static final ComposableLambda searchIconLambda = ComposableLambdaKt.composableLambdaInstance(-1226932827, false, SearchIconLambda.instance);
    public static final ComposableLambda placeholderLambda = ComposableLambdaKt.composableLambdaInstance(-600481440, false, PlaceholderLambda.instance);
}
