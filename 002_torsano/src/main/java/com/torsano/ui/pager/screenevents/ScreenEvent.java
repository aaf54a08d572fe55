/*
 * Abstract base type with no fields or behaviour of its own.
 */
package com.torsano.ui.pager.screenevents;

public abstract class ScreenEvent {
}
