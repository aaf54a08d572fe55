/*
 * Builds a clickable modifier that scales with a remembered animation. Two remembered slots are
 * read in a fixed order, a Float Animatable starting at 1.0 and then a composition coroutine
 * scope. The click, the scope, the animatable and a per-element last-click time are handed to
 * HomePullRefreshCallback. The returned modifier is scaled by the animatable's current value, so
 * starting an animation on that scope visibly resizes the element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torsano.ui.common

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.ui.semantics.Role

import com.torsano.cliprefactoring.presentation.clip.list.CompositionScopeCache

import kotlin.coroutines.EmptyCoroutineContext

internal class BounceClickModifier(
    private val enabled: Boolean,
    private val key: Any?,
    private val onClick: () -> Unit
) : Function3<Modifier, Composer, Int, Modifier> {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        // The start and end of the replaceable group use the same key and must stay balanced on
        // every path, or the composer's slot table goes out of step.
        composer.startReplaceableGroup(-480394562)
        if (isTraceInProgress()) {
            traceEventStart(
                -480394562,
                changed,
                -1,
                "com.torsano.ui.common.bounceClick.<anonymous> (ComposeExtensions.kt:74)"
            )
        }
        // Remembered values come back by position, so this first read is always the animatable and
        // the next read is always the scope; reordering them would break the casts below.
        var rememberedAnim = composer.rememberedValue()
        if (rememberedAnim === Composer.Empty) {
            rememberedAnim = Animatable(1.0f)
            composer.updateRememberedValue(rememberedAnim)
        }
        @Suppress("UNCHECKED_CAST")
        val scaleAnim = rememberedAnim as Animatable<Float, AnimationVector1D>
        var rememberedScope = composer.rememberedValue()
        if (rememberedScope === Composer.Empty) {
            // The value from CompositionScopeCache.store is what the cast below treats as the
            // canceller that owns the coroutine scope.
            rememberedScope = CompositionScopeCache.store(
                createCompositionCoroutineScope(EmptyCoroutineContext, composer),
                composer
            )
        }
        val coroutineScope = (rememberedScope as CompositionScopedCoroutineScopeCanceller).coroutineScope
        val enabled = this.enabled
        // Example: a key of "like" with enabled true gives "liketrue".
        val clickKey = "$key${this.enabled}"
        val onClick = this.onClick
        val debounceTime = 1000L
        val role = Role.Image
        // Inspector data is built only when debug inspector info is on; otherwise the shared empty
        // block is used.
        val inspectorInfo: InspectorInfo.() -> Unit = if (isDebugInspectorInfoEnabled) {
            DebounceClickableInspectorInfo(enabled, role, coroutineScope, scaleAnim, onClick)
        } else {
            NoInspectorInfo
        }
        // This key string ties the composed state to key, enabled, the 1000 ms value and the role,
        // so a change in any of them gives a fresh lastClickTime. Example: "liketrue" + "true" +
        // "1000" + the role.
        val result = Modifier.composed(
            "com.torsano.ui.common.debounceClickable",
            "$clickKey$enabled$debounceTime$role",
            inspectorInfo
        ) {
            // Each element using the modifier remembers its own last click time, starting at 0.
            val lastClickTime = remember { mutableLongStateOf(0L) }
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                role = role,
                onClick = HomePullRefreshCallback(lastClickTime, coroutineScope, scaleAnim, onClick)
            )
        }.scale(scaleAnim.value)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return result
    }
}
