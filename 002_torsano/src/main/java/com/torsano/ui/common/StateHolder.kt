/*
 * The UI state object that StateHolderFactory builds for a data scope; the story view model takes
 * it as its CommonListener, which asks for no members.
 */
package com.torsano.ui.common

class StateHolder : CommonListener
