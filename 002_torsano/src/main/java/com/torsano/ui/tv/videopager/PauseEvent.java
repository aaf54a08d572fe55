/*
 * Stateless video pager event, shared through its single static instance.
 */
package com.torsano.ui.tv.videopager;

public final class PauseEvent implements VideoPagerEvent {
    public static final PauseEvent instance = new PauseEvent();
}
