/*
 * Keeps a bounded history of recent activity ids, shared across threads, that callers can test for
 * membership.
 */
package com.torsano.ui.list

import java.util.LinkedList

/**
 * Remembers the most recent user activity ids, keeping at most [FILTER_SIZE] of them.
 */
internal object LastUserActivity {
    const val FILTER_SIZE = 20
    private var userActivityId = LinkedList<Long>()

    @Synchronized
    fun remember(id: Long) {
        userActivityId.add(id)
        // The oldest id sits at index 0, so the 21st remember drops the first one. Duplicate ids
        // each take a slot.
        if (userActivityId.size > FILTER_SIZE) {
            userActivityId.removeAt(0)
        }
    }

    @Synchronized
    fun contains(id: Long): Boolean {
        return userActivityId.contains(id)
    }
}
