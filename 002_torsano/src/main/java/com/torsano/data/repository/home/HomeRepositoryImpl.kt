/*
 * Fetches home items from the data API, passing the optional query through, and converts each
 * listed entry to its domain model.
 */
package com.torsano.data.repository.home

import com.torsano.data.remote.api.DataApi
import com.torsano.data.remote.model.home.toModel
import com.torsano.domain.repository.HomeRepository

internal class HomeRepositoryImpl(
    private val api: DataApi
) : HomeRepository {
    override suspend fun fetchHomeItems(query: String?) =
        api.fetchHome(query).list.map { it.toModel }
}
