/*
 * Dagger factory that derives the PlatformType from the Android Context produced by its untyped
 * parameter factory.
 */
package com.torsano.ui.di.modules

import android.content.Context
import com.torsano.ui.util.PlatformType
import com.torsano.ui.util.detectDeviceType
import dagger.internal.Factory
import dagger.internal.Preconditions

class PlatformTypeFactory(
    private val parameter: Factory<*>
) : Factory<PlatformType> {
    override fun get(): PlatformType {
        // The cast throws ClassCastException if the parameter factory yields anything other than a
        // Context.
        val context = parameter.get() as Context
        return Preconditions.checkNotNullFromProvides(detectDeviceType(context))
    }
}
