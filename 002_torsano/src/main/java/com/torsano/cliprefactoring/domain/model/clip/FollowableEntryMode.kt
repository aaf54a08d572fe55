/*
 * Modes for how a followable category entry behaves.
 */
package com.torsano.cliprefactoring.domain.model.clip

enum class FollowableEntryMode {
    OpenScreen,
    TriggerAction,
    NoOp,
}
