/*
 * Defines a final class with an empty body, so it carries no state or behavior.
 */
package com.torsano.data.settings.theme;

public final class ThemeColors {
}
