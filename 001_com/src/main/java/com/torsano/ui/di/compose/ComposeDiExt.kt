/*
 * Lets composables take an object from the app component and keep it across recompositions.
 */
package com.torsano.ui.di.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.torsano.ui.di.AppComponent
import com.torsano.ui.di.ComponentLocator
import java.io.Serializable

/**
 * The factory runs on first composition and again only when key changes, and a null result is
 * remembered like any other.
 */
@Composable
public inline fun <T> rememberComponent(key: Serializable? = null, factory: AppComponent.()-> T?):
    T? = remember(key) { ComponentLocator.get().factory() }
