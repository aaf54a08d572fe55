/*
 * A choice listed in a clip's description text: the name it shows and whether it can be tapped.
 */
package com.torsano.ui.customviews

internal interface ClipChoice {
    val displayName: String
    val isEnabled: Boolean
}
