/*
 * Which clip instructions to show: the core gestures only, or also the tags and/or the category
 * pages.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

enum class InstructionsVariant {
    CORE_ONLY,
    WITH_TAGS,
    WITH_CATEGORY_PAGES,
    WITH_TAGS_AND_CATEGORY_PAGES,
}
