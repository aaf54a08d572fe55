/*
 * Gives the coroutine dispatcher a scope factory runs on (main or main-immediate).
 */
package com.torsano.ui.di.provider

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    fun get(): CoroutineDispatcher
}
