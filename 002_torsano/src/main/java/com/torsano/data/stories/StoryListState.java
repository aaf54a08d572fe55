/*
 * Holds a mutable state flow seeded with StoryListData's default value, so new collectors receive
 * a value at once.
 */
package com.torsano.data.stories;

import com.torsano.ui.list.StoryListData;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class StoryListState extends StoryListBase {

    public final MutableStateFlow state = StateFlowKt.MutableStateFlow(StoryListData.Companion.getDEFAULT());
}
