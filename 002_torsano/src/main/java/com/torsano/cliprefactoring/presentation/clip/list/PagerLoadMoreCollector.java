/*
 * Flow collector that receives pager page indices and asks for more content once an index comes
 * near the end of the loaded pages.
 */
package com.torsano.cliprefactoring.presentation.clip.list;

import androidx.compose.foundation.pager.PagerState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.FlowCollector;

public final class PagerLoadMoreCollector implements FlowCollector {
    public final ClipListState state;
    public final PagerState pagerState;
    public final Function0 onLoadMore;

    public PagerLoadMoreCollector(ClipListState clipListState, PagerState pagerState, Function0 function0) {
        this.state = clipListState;
        this.pagerState = pagerState;
        this.onLoadMore = function0;
    }

    @Override
    public final Object emit(Object t, Continuation continuation) {
        // With 20 pages and a threshold of 5, any index from 15 upward triggers a load. This holds
        // only when a paging config exists, pagination is allowed and the list is IDLE, so a null
        // config disables loading entirely.
        int it = ((Number) t).intValue();
        ClipListState clipListState = this.state;
        // Request the next page once the current page is within the threshold of the end
        if (clipListState.pagingConfig != null && clipListState.canPaginate && clipListState.listState == ClipListLoadState.IDLE && it >= this.pagerState.getPageCount() - this.state.pagingConfig.loadMoreThreshold) {
            this.onLoadMore.invoke();
        }
        return Unit.INSTANCE;
    }
}
