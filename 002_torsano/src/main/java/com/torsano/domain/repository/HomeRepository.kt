/*
 * Source of the home screen's items; HomeRepositoryImpl fetches them from the data API.
 */
package com.torsano.domain.repository

import com.torsano.domain.entities.home.HomeItem

interface HomeRepository {
    suspend fun fetchHomeItems(query: String?): List<HomeItem>
}
