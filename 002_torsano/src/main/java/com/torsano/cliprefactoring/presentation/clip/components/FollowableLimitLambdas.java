/*
 * Holds one ComposableLambda built once from FollowableLimitTextLambda.INSTANCE under a fixed key.
 * FollowableCategoryLimitButton uses this shared instance as its button content.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class FollowableLimitLambdas {
    public static final ComposableLambda followableLimitLambda = ComposableLambdaKt.composableLambdaInstance(-1184371568, false, FollowableLimitTextLambda.INSTANCE);
}
