/*
 * Declares an empty interface, so implementers take on no methods.
 */
package com.torsano.ui.onboarding;

public interface OnboardingContract {}
