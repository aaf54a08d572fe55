/*
 * Gate that merges five flags into one: the first flag enables the result, and any of the other
 * four vetoes it.
 */
package com.torsano.ui.pager.pages

// five boolean gates → true only when the first flag is set and all the others are clear.
class FiveFlagsLambda : suspend (Boolean, Boolean, Boolean, Boolean, Boolean) -> Boolean {

    override suspend fun invoke(
        firstFlag: Boolean,
        secondFlag: Boolean,
        thirdFlag: Boolean,
        fourthFlag: Boolean,
        fifthFlag: Boolean
    ): Boolean {
        // Example: (true, false, false, false, false) gives true, while (true, false, true, false,
        // false) gives false because the third flag is set.
        return firstFlag && !secondFlag && !thirdFlag && !fourthFlag && !fifthFlag
    }
}
