/*
 * Pairs a system download id with its suspended caller and destination file.
 */
package com.torsano.data.download

import java.io.File
import kotlinx.coroutines.CancellableContinuation

data class DownloadRequest(
    val id: Long,
    val continuation: CancellableContinuation<DownloadResult>,
    val targetFile: File,
)
