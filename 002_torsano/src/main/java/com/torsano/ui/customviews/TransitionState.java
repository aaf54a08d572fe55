/*
 * Abstract base with no members; four transition singletons extend it.
 */
package com.torsano.ui.customviews;

public abstract class TransitionState extends ViewState {}
