/*
 * Marks the theme builders as one DSL, so a nested block cannot reach an outer builder's members
 * without naming it.
 */
package com.torsano.domain.entities.theme.builders

@DslMarker
annotation class UiThemeDsl
