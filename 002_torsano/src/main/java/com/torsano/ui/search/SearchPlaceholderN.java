/*
 * Empty final class with no fields or methods, carrying no state.
 */
package com.torsano.ui.search;

public final class SearchPlaceholderN {
}
