/*
 * Listens to ViewPager2 page and scroll events for one StoryFragment. Page selections feed
 * selectPage, the scroll state drives the view model's uiVisibleFlow, and focus is cleared after
 * each selection.
 */
package com.torsano.ui.pager;

import androidx.viewpager2.widget.ViewPager2;

import com.torsano.ui.util.FocusNavigator;

/**
 * Forwards page changes of the ViewPager2 to the story fragment and its view model.
 */
public final class PagerPageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final StoryFragment fragment;

    public PagerPageChangeCallback(StoryFragment storyFragment) {
        this.fragment = storyFragment;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // While isPageChangePending is true, this callback does not select, but the idle branch
        // below still selects the settled item.
        if (!this.fragment.isPageChangePending()) {
            this.fragment.selectPageAt(position);
        }
        // Focus is cleared even when selection was skipped; a null navigator just ends the method.
        FocusNavigator value = this.fragment.getEventsProvider();
        if (value == null) {
            return;
        }
        value.clearFocus();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // uiVisibleFlow becomes true for any non-idle state: dragging (1) or settling (2) give
        // true, idle (0) gives false.
        super.onPageScrollStateChanged(state);
        this.fragment.getStoryViewModel().getUiVisibleFlow().setValue(state != ViewPager2.SCROLL_STATE_IDLE);
        if (state != ViewPager2.SCROLL_STATE_IDLE) {
            return;
        }
        // Once scrolling is idle, select the page that settled
        ViewPager2 pagerView = this.fragment.getPagerView();
        // With no pager view, nothing is selected. A swipe from page 2 to 3 can call selectPage(3)
        // twice, once in onPageSelected and again here on idle.
        if (pagerView != null) {
            int currentItem = pagerView.getCurrentItem();
            this.fragment.selectPageAt(currentItem);
        }
    }
}
