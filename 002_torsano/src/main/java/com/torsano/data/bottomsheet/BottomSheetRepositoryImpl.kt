/*
 * Fetches a bottom sheet through the port and maps it to a domain model, using empty strings for
 * missing text and full height when the size maps to no sheet state; other failures are logged and
 * yield null.
 */
package com.torsano.data.bottomsheet

import com.torsano.data.bottomsheet.ports.BottomSheetPort
import com.torsano.data.platform.ILoggingService
import com.torsano.domain.bottomsheet.BottomSheetRepository
import com.torsano.domain.bottomsheet.entities.BottomSheetModel
import com.torsano.ui.bottomsheet.SheetHeight
import kotlin.coroutines.cancellation.CancellationException

internal class BottomSheetRepositoryImpl(
    private val instantSheetRemoteDataSource: BottomSheetPort,
    private val loggingService: ILoggingService
) : BottomSheetRepository {

    override suspend fun fetchById(id: String): BottomSheetModel? {
        return try {
            val dto = instantSheetRemoteDataSource.getBottomSheet(id) ?: return null

            BottomSheetModel(
                url = dto.url ?: "",
                id = id,
                title = dto.internalTitle ?: "",
                sheetHeight = SheetHeight.toSheetState(dto.size) ?: SheetHeight.FULL
            )
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation reaches the caller instead of being logged and
            // swallowed as an ordinary error.
            throw e
        } catch (e: Exception) {
            loggingService.logE("Error fetching bottom sheet by ID: $id", e)
            null
        }
    }
}
