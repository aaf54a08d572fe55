/*
 * Stateless video pager event, shared through its single static instance.
 */
package com.torsano.ui.tv.videopager;

public final class PageChangeEvent implements VideoPagerEvent {
    public static final PageChangeEvent instance = new PageChangeEvent();
}
