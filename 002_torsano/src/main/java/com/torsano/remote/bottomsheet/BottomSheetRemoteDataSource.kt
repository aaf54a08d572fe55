/*
 * Serves BottomSheetPort by fetching a bottom sheet by id from the API service and unwrapping the
 * result.
 */
package com.torsano.remote.bottomsheet

import com.torsano.data.bottomsheet.ports.BottomSheetPort
import com.torsano.remote.common.unwrap

internal class BottomSheetRemoteDataSource(
    private val apiService: BottomSheetApiService
) : BottomSheetPort {

    override suspend fun getBottomSheet(id: String) = apiService.getBottomSheet(id).unwrap()
}
