/*
 * Holds selected card ids and viewed card ids in memory, in sets backed by ConcurrentHashMap so several
 * threads can use them at once.
 */
package com.torsano.remote.card

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class InMemoryCardCacheStorage : CardCacheStorage {
    override val selectedCardIds: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap())
    override val viewedCardIds = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
}
