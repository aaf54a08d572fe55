/*
 * Composable wrapper that passes the bottom banner state unchanged to bottomBannerContent and adds
 * nothing of its own.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.Composable

import com.torsano.cliprefactoring.domain.model.ads.BottomBannerAdState

@Suppress("FunctionName")
@Composable
fun BottomBannerAdContent(
    bannerState: BottomBannerAdState
) {
    bottomBannerContent(bannerState)
}
