/*
 * Moves the seed's current value to previous and stores v as current.
 */
package com.torsano.ui.common

private class HistoryPairLambda {
  suspend operator fun invoke(seed: History?, v: Any?): History {
    return History(seed?.current, v)
  }
}
