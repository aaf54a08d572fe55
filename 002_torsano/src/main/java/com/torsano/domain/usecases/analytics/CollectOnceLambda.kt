/*
 * Collects the given state flow into a LastValueCollector that wraps collector, creating a fresh
 * AtomicReference on each call. collector must be assigned before invokeSuspend, or the access
 * throws UninitializedPropertyAccessException.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.ui.compose.components.cards.CardUiModel
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class CollectOnceLambda(private val flow: MutableStateFlow<Triple<CardUiModel, Int, Int>?>
)  {
     lateinit var collector: FlowCollector<Triple<CardUiModel, Int, Int>>
     suspend fun invokeSuspend() {
         val captured = AtomicReference<Triple<CardUiModel, Int, Int>>()
         flow.collect(LastValueCollector(captured, collector))
     }
 }
