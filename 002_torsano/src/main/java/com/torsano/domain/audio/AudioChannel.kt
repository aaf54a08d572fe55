/*
 * The players whose mute state is kept apart: the stories player and the clips player.
 */
package com.torsano.domain.audio

enum class AudioChannel { STORIES, CLIPS }

// The names the clip and pager callers give the channel.
typealias StorytellerAudioChannel = AudioChannel
typealias MuteChannel = AudioChannel
typealias MuteStateScope = AudioChannel
typealias MuteAudioItem = AudioChannel
