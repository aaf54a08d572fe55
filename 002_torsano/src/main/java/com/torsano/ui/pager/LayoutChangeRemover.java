/*
 * One-shot layout listener: on the first layout change of its view, it detaches itself and asks
 * the fragment to apply the ad layout for the stored page and story.
 */
package com.torsano.ui.pager;

import android.view.View;

import com.torsano.domain.entities.pages.Page;
import com.torsano.domain.entities.stories.Story;

/**
 * Layout change listener that removes itself after first layout pass.
 */
public final class LayoutChangeRemover implements View.OnLayoutChangeListener {
    public final StoryFragment fragment;
    public final Page page;
    public final Story story;

    public LayoutChangeRemover(StoryFragment fragment, Page page, Story story) {
        this.fragment = fragment;
        this.page = page;
        this.story = story;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing the listener before applyAdLayout means a relayout caused by applying the ad
        // layout does not call this listener again.
        v.removeOnLayoutChangeListener(this);
        fragment.applyAdLayout(page, story);
    }
}
