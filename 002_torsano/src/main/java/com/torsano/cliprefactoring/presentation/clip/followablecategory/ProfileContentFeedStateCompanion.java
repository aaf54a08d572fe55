/*
 * Empty holder used as the Companion instance of ProfileContentFeedState.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory;

public final class ProfileContentFeedStateCompanion {
}
