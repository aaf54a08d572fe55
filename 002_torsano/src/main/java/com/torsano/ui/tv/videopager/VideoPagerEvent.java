package com.torsano.ui.tv.videopager;

/**
 * Events within the video pager.
 */
public interface VideoPagerEvent {
}
