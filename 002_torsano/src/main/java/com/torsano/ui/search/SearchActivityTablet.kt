/*
 * A tablet entry point that reuses all of SearchActivity's behaviour unchanged.
 */
package com.torsano.ui.search

open class SearchActivityTablet : SearchActivity() {

}
