/*
 * Persists the user activity status by delegating to the shared use case.
 */
package com.torsano

internal suspend fun saveUserActivityStatus() {

    Storyteller.saveUserActivityStatusUseCase
        .get()
        .saveUserActivityStatus()
}
