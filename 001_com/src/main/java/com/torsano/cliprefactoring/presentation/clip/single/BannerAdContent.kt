/*
 * Composable lambda that renders the bottom banner for a fixed ad state, passing the captured
 * changed flags with the lowest bit forced on through updateChangedFlags; the incoming changed
 * value is not used.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.torsano.cliprefactoring.domain.model.ads.BottomBannerAdState

class BannerAdContent(
    private val adState: BottomBannerAdState,
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        bottomBannerContent(adState, composer, updateChangedFlags(changedFlags or 1))
    }
}
