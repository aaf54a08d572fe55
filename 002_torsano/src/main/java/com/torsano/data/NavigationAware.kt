/*
 * A page that registers with the PageNavigator while it is resumed, so goNext can consult it
 * before moving on.
 */
package com.torsano.data

internal interface NavigationAware
