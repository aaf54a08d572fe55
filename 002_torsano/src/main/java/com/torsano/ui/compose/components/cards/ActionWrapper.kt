package com.torsano.ui.compose.components.cards

import com.torsano.domain.entities.Action
import com.torsano.domain.entities.OpenedReason

/**
 * An action together with where it was tapped: a story page, a clip or a card. The origin gives
 * the opened reason and the analytics context of whatever the action opens.
 */
internal sealed class ActionWrapper(val action: Action) {
    abstract val openedReason: OpenedReason
    abstract val analyticsContext: Map<String, String>?

    /** An action button on a story page; the context is the pager's extras. */
    class Story(action: Action, extras: Map<String, String?>?) : ActionWrapper(action) {
        override val openedReason = OpenedReason.PAGE_ACTION_BUTTON
        override val analyticsContext: Map<String, String>? =
            extras?.mapNotNull { (key, value) -> value?.let { key to it } }?.toMap()
    }

    /** An action button on a clip; the context is the clip feed's analytics properties. */
    class Clip(action: Action, properties: Map<String, Any>) : ActionWrapper(action) {
        override val openedReason = OpenedReason.CLIP_ACTION_BUTTON
        override val analyticsContext: Map<String, String> = properties.mapValues { it.value.toString() }
    }

    /** A tapped card. */
    class Card(action: Action, override val analyticsContext: Map<String, String>?) : ActionWrapper(action) {
        override val openedReason = OpenedReason.CARD
    }
}
