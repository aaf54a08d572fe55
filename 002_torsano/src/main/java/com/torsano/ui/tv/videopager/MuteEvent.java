/*
 * Stateless video pager event, shared through its single static instance.
 */
package com.torsano.ui.tv.videopager;

public final class MuteEvent implements VideoPagerEvent {
    public static final MuteEvent instance = new MuteEvent();
}
