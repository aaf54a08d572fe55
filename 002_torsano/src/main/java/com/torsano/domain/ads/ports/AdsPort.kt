/*
 * The name the ads repository, the ads manager and the clip screens give AdPort, the ad context
 * port; AdContextHolder implements it.
 */
package com.torsano.domain.ads.ports

typealias AdsPort = AdPort
