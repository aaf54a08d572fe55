/*
 * Wraps an AdsRepository in a holder that exposes it as a read-only property.
 */
package com.torsano.cliprefactoring.domain.providers

import com.torsano.data.ads.AdsRepository

internal class RepositoryHolder(val repository: AdsRepository)
