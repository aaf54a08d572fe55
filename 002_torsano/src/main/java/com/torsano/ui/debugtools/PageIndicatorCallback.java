/*
 * Hooks ViewPager2 selection events to the debug overlay.
 */
package com.torsano.ui.debugtools;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Redraws the debug overlay whenever another page is selected.
 */
public final class PageIndicatorCallback extends ViewPager2.OnPageChangeCallback {
  public final PagerDebugOverlay indicator;

  public PageIndicatorCallback(final PagerDebugOverlay indicator) {
    this.indicator = indicator;
  }

  /**
   * The position is ignored because the overlay reads its own state when redrawn.
   */
  @Override
  public void onPageSelected(final int position) {
    indicator.invalidateSelf();
  }
}
