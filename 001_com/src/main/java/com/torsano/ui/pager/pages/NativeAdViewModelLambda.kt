/*
 * Constructs a NativeAdViewModel from a NativeAdFragment's factory, its pager view model and
 * several lazy fields. Each lazy value is resolved at construction, so all of them must be
 * available then.
 */
package com.torsano.ui.pager.pages

internal class NativeAdViewModelLambda(private val fragment: NativeAdFragment) : () -> NativeAdViewModel {
    override fun invoke(): NativeAdViewModel = NativeAdViewModel(
        presenter = fragment.viewModelFactory,
        dataSource = fragment.contentViewLazy.value,
        storyViewModel = fragment.pagerViewModel,
        storyId = fragment.backgroundLazy.value,
        pageId = fragment.pageId,
        scope = fragment.nativeAdLazy.value,
        analyticsContext = fragment.durationLazy.value,
    )
}
