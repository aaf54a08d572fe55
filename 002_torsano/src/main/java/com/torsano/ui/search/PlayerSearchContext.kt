/*
 * The story player passes its position to the search screen under this name; it is the same
 * parcel the search screen reads, StoryPageSelection (story, story index, page, page index,
 * source categories, read status).
 */
package com.torsano.ui.search

typealias PlayerSearchContext = StoryPageSelection
