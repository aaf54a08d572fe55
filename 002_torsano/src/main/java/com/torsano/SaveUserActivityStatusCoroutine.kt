/*
 * Starts a user-activity sync through the shared use case each time execute runs.
 */
package com.torsano

internal class SaveUserActivityStatusCoroutine(
) {
    suspend fun execute() {
        Storyteller.saveUserActivityStatusUseCase.get().syncUserActivity()
        }
    }
