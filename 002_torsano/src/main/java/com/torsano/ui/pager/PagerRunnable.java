/*
 * Runnable that, when run, passes its stored fragment to the static StoryFragment.refreshLayout
 * and holds no other state.
 */
package com.torsano.ui.pager;

public final class PagerRunnable implements Runnable {

    public final StoryFragment this$0;

    public PagerRunnable(StoryFragment storyFragment) {
        this.this$0 = storyFragment;
    }

    @Override
    public final void run() {
        StoryFragment.refreshLayout(this.this$0);
    }
}
