/*
 * Names thumbnail shapes by integer code, and invoke maps a code back to its shape.
 */
package com.torsano.domain.entities

import androidx.annotation.Keep

/**
 * Shapes of thumbnails in a list
 *
 * @see ROUND
 * @see SQUARE
 */
@Keep
enum class StorytellerListViewCellType(val value: Int) {
    /**
     * Use round thumbnails
     */
    ROUND(0),

    /**
     * Use rectangular thumbnails
     */
    SQUARE(1);

    @Keep
    companion object {
        /**
         * Any code that matches no shape falls back to SQUARE, so invoke(1) and invoke(7) both
         * return SQUARE and it never throws.
         */
        operator fun invoke(findValue: Int): StorytellerListViewCellType {
            return values().find { it.value == findValue } ?: SQUARE
        }
    }
}
