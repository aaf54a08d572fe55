/*
 * Empty final class; declares no fields, methods or behaviour.
 */
package com.torsano.ui.customviews;

public final class LayoutPlaceholder {}
