/*
 * Stateless video pager event, shared through its single static instance.
 */
package com.torsano.ui.tv.videopager;

public final class UnmuteEvent implements VideoPagerEvent {
    public static final UnmuteEvent instance = new UnmuteEvent();
}
