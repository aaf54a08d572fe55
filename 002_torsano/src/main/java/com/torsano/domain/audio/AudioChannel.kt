/*
 * The players whose mute state is kept apart: the stories player and the clips player.
 */
package com.torsano.domain.audio

enum class AudioChannel { STORIES, CLIPS }
