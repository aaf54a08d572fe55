/*
 * Zero-argument function returning the component cache of the current component; it throws
 * ClassCastException if the held component is not StorytellerComponentImpl, and the single
 * INSTANCE is shared.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.di.ComponentHolder
import com.torsano.ui.di.StorytellerComponentImpl
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ComponentCacheGetter : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return (ComponentHolder.getComponent() as StorytellerComponentImpl).componentCache
    }

    companion object {
        @JvmField
        val INSTANCE = ComponentCacheGetter()
    }
}
