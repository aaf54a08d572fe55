/*
 * Callback interface with one submitList method that takes the list of items to show.
 */
package com.torsano.ui.pager;

import java.util.List;

public interface PagerListListener<T> {

    void submitList(List<T> list);
}
