/*
 * Why a clip list reload is waiting: the feed came back empty, or the feed was hidden while a
 * refresh was pending.
 */
package com.torsano.cliprefactoring.presentation.clip.list

internal enum class FeedRefreshTrigger {
    EmptyFeed,
    HiddenFeed,
}
