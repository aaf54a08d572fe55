/*
 * Names list color styles by integer code, and invoke maps a code back to its style.
 */
package com.torsano.domain.entities

import androidx.annotation.Keep

@Keep
enum class StorytellerListViewStyle(val value: Int) {
    AUTO(0),
    LIGHT(1),
    DARK(2);

    companion object {
        @Keep
        operator fun invoke(findValue: Int): StorytellerListViewStyle {
            // Any code that matches no style, such as 5, returns AUTO.
            return values().find { it.value == findValue } ?: AUTO
        }
    }
}
