/*
 * Common base of the SDK's screen view models.
 */
package com.torsano.ui.common

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
