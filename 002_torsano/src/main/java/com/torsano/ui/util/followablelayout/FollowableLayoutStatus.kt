/*
 * Whether the followable screen is open or closed.
 */
package com.torsano.ui.util.followablelayout

enum class FollowableLayoutStatus { Opened, Closed }
