/*
 * Stateless video pager event, shared through its single static instance.
 */
package com.torsano.ui.tv.videopager;

public final class PlayEvent implements VideoPagerEvent {
    public static final PlayEvent instance = new PlayEvent();
}
