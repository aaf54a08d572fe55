/*
 * Declares an empty final class with no members beyond the default constructor.
 */
package com.torsano.data.settings.theme;

public final class ThemeDefaults {
}
