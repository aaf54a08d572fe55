/*
 * Video pager state of a page whose player was paused from the pager; while it holds, the page
 * shows the play button, and the next select plays the clip again.
 */
package com.torsano.ui.tv.videopager;

public final class ClipPlayingState implements VideoPagerEvent {
}
