/*
 * Other names the callers use for the feature and data-scope components of this package.
 */
package com.torsano.ui.di

typealias HomeComponentImpl = HomeComponent
typealias ClipsEntryPointComponentImpl = ClipsEntryPointComponent
typealias ClipComponentImpl = ClipsFeatureComponent
typealias CategoryComponentImpl = CategoryFeedComponent
typealias ClipFollowableCategoryComponentImpl = CategoryClipsComponent
typealias DataSourceScopeImpl = DataComponent
typealias DataSourceScopeComponent = DataComponent
typealias ScopeComponent = DataComponent
typealias ScopeContainerImpl = DataComponent
typealias InstantSheetComponentImpl = InstantSheetComponent
