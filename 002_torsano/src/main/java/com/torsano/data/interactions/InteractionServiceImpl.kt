/*
 * Implements InteractionService only by exposing the InteractionState passed to its constructor.
 */
package com.torsano.data.interactions

class InteractionServiceImpl(val interactionState: InteractionState) : InteractionService
