/*
 * Type of the TV clips component (TvCardComponent); its view model factory casts to that class.
 */
package com.torsano.ui.di.compose.tv

interface TvCardApi

/** The TV screen's name for the same component type. */
typealias ClipComponent = TvCardApi

/** The clip's TV component type that [ClipTvComponentFactoryDefaultImpls] builds (a TvCardComponent). */
interface ClipTvComponent : TvCardApi {
    interface Factory
}
