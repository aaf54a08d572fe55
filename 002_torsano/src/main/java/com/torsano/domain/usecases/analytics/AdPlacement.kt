/*
 * Where a story ad sits: in its own slot between stories, or as a page between a story's pages.
 * value (also read as platformName) is the label ad analytics carry.
 */
package com.torsano.domain.usecases.analytics

enum class AdPlacement(val value: String) {
    BETWEEN_STORIES("Between Stories"),
    BETWEEN_PAGES("Between Pages");

    val platformName: String get() = value
}
