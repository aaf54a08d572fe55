/*
 * Holds the SubtitleApi used to download subtitle files over the network.
 */
package com.torsano.cliprefactoring.data.datasource.subtitle

import com.torsano.cliprefactoring.data.remote.api.SubtitleApi

class SubtitleRemoteDataSource(val api: SubtitleApi)
