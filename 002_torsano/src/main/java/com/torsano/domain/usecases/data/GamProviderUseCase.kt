/*
 * Exposes an ad port as a public property and adds no behaviour.
 */
package com.torsano.domain.usecases.data

import com.torsano.domain.ads.ports.AdPort

class GamProviderUseCase(val gamRepositoryProvider: AdPort)
