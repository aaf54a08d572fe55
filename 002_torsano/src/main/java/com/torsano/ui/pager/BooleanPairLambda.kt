package com.torsano.ui.pager

/**
 * Combines the two latest flags into a pair.
 */
internal val booleanPairLambda: suspend (Boolean, Boolean) -> Pair<Boolean, Boolean> = { firstFlag, secondFlag ->
    firstFlag to secondFlag
}
