/*
 * Abstract base with no members; IdleViewState extends it here.
 */
package com.torsano.ui.customviews;

public abstract class ViewState {}
