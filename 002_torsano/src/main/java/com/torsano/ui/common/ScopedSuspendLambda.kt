package com.torsano.ui.common

import kotlinx.coroutines.CoroutineScope

/**
 * Оборачивает suspend-блок с получателем CoroutineScope в новую лямбду того же типа,
 * которая вызывает исходный блок на переданном ей scope.
 */
fun scopedSuspendLambda(block: suspend CoroutineScope.() -> Unit): suspend CoroutineScope.() -> Unit = {
    block()
}
