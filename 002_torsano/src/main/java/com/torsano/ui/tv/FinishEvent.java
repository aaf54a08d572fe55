/*
 * UI event that asks the host activity to finish itself.
 */
package com.torsano.ui.tv;

public final class FinishEvent extends UiEvent {
    public static final FinishEvent instance = new FinishEvent();
}
