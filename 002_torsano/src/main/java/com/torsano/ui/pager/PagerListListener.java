/*
 * Callback interface with one submitList method that takes a raw List.
 */
package com.torsano.ui.pager;

import java.util.List;

public interface PagerListListener {

    void submitList(List list);
}
