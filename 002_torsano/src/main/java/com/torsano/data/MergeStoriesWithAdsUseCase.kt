/*
 * The stories-with-ads merge use case DataResolverDefaults builds and
 * MergeStoriesWithAdsDependencies carries next to the stories data model; the merge itself runs in
 * MergeAdsIntoStoriesSuspend, and no caller reads a member of this class.
 */
package com.torsano.data

internal class MergeStoriesWithAdsUseCase
