/*
 * The name the clip and pager screens give MuteStateRouter, the one mute state of the SDK.
 */
package com.torsano.domain.audio

typealias GlobalMuteStateManager = MuteStateRouter
