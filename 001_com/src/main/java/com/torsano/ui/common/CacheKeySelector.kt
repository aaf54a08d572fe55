/*
 * Function object that picks a Coil Transformation's cacheKey.
 */
package com.torsano.ui.common

import coil.transform.Transformation

object CacheKeySelector : (Transformation) -> String {
    override fun invoke(transform: Transformation) = transform.cacheKey
}
