/*
 * Dagger factory returning a new PagerFlows on each get(), uncached.
 */
package com.torsano.ui.pager.delegates

import dagger.internal.Factory

internal object PagerDelegatesFactory : Factory<PagerFlows> {
    override fun get(): PagerFlows = PagerFlows()
}
