/*
 * Empty final class; SearchFilterSectionVisibility holds one shared instance as Companion.
 */
package com.torsano.ui.search;

public final class SearchVisibilityCompanion {
}
