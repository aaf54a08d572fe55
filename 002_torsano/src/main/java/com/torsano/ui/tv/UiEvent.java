package com.torsano.ui.tv;

/**
 * Events consumed by the activity host.
 */
public abstract class UiEvent {
}
