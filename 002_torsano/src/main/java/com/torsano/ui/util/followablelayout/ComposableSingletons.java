/*
 * Holds one composable lambda wrapping FollowableLambdaBody.instance. It is built once when the
 * class loads, with tracking disabled.
 */
package com.torsano.ui.util.followablelayout;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Composable singletons for the followable layout
 */
public abstract class ComposableSingletons {

    public static final ComposableLambda followableLambda = ComposableLambdaKt.composableLambdaInstance(-732349971, false, FollowableLambdaBody.instance);
}
