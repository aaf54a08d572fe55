/*
 * Transitions of the clip NavHost: forward navigation slides the new screen in from the end and
 * the old one out to the start; going back slides the other way.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

internal val EnterTransitions: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
    { slideIntoContainer(SlideDirection.Start) }

internal val ExitTransitions: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    { slideOutOfContainer(SlideDirection.Start) }

internal val PopEnterTransitions: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
    { slideIntoContainer(SlideDirection.End) }

internal val PopExitTransitions: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    { slideOutOfContainer(SlideDirection.End) }
