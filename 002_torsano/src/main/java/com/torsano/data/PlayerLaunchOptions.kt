/*
 * How a list opens the story player; a tile tap opens it with DEFAULT.
 */
package com.torsano.data

internal enum class PlayerLaunchOptions {
    DEFAULT,
}
