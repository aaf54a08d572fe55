/*
 * Stores the current AdContext together with the tag of whoever set it. That tag lets an owner
 * clear only a context it set itself. Readers wait for the context through awaitAdContext, which
 * polls for a short time before giving up with null.
 */
package com.torsano.domain.ads.ports

import com.torsano.data.platform.BaseLogger
import kotlinx.coroutines.delay

/**
 * Holds and provides access to an `AdContext`, offering functionality to set
 * and retrieve the ad context, as well as retry fetching it if unavailable.
 *
 * @property loggingService An instance of `BaseLogger` used for logging context-related
 * messages during ad context operations.
 */
class AdContextHolder(
    private val loggingService: BaseLogger
) : AdsPort {
    var adContext: AdContext? = null
        private set
    /**
     * Remembers who set the current context, so a tagged clear can tell whether that context is
     * its own.
     */
    private var tag: Any? = null

    /**
     * Sets the ad context, allowing specific handling based on the tag provided and the current state of the ad context.
     *
     * @param context The new ad context to set, or null to explicitly update the context state.
     * @param tag An optional tag associated with the context. This determines whether the context state can be cleared.
     */
    fun setAdContext(context: AdContext?, tag: Any?) {
        // A null context with a tag clears the context only if the tag matches the stored one, and
        // it never changes the stored tag. With a null context and a null tag, the code falls
        // through and clears both fields unconditionally.
        if (context == null && tag != null) {
            if (tag == this.tag) {
                this.adContext = null
            }
            return
        }

        loggingService.debug("Setting ad context: ${context?.context}, tag: $tag", tag = "StorytellerGamLogger")
        this.adContext = context
        this.tag = tag
    }

    /**
     * Retrieves the current ad context. If the ad context is not immediately available,
     * checks it again after each one-second delay, up to `RETRY_COUNT` delays in total.
     *
     * @return The current `AdContext` if available; returns `null` if the context is unavailable after retries.
     */
    suspend fun awaitAdContext(): AdContext? {
        var count = 0
        // With RETRY_COUNT = 2, the context is checked at about 0 s, 1 s and 2 s. After the second
        // one-second delay, about 2 s in, the context is returned, or null if it is still unset.
        while (count < RETRY_COUNT) {
            if (adContext != null) {
                return adContext
            }
            loggingService.logW("AdContext is null. Retrying...", tag = "StorytellerGamLogger")
            delay(1000)
            count++
        }
        return adContext
    }

    companion object {
        /** How many one-second waits for the current `AdContext` happen before giving up. */
        private const val RETRY_COUNT = 2
    }
}
