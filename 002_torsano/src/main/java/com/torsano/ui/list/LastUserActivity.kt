/*
 * Keeps a synchronized record of the last 20 remembered ids, evicting the oldest first.
 */
package com.torsano.ui.list

import java.util.LinkedList

object LastUserActivity {
    private val userActivityId = LinkedList<Long>()

    @Synchronized
    fun remember(id: Long) {
        userActivityId.add(id)
        // Duplicate ids still count toward the limit.
        if (userActivityId.size > FILTER_SIZE) {
            userActivityId.removeAt(0)
        }
    }

    @Synchronized
    fun contains(id: Long): Boolean = userActivityId.contains(id)

    const val FILTER_SIZE = 20
}
