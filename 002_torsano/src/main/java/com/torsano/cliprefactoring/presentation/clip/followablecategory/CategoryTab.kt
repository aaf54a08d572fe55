/*
 * The clip tabs of a followable category's profile screen: its latest and its most popular clips.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

enum class CategoryTab {
    LATEST,
    POPULAR,
}
