/*
 * Type of the card collection component (CardComponent); its view model factory casts to that class.
 */
package com.torsano.ui.di.compose.card

interface CardComponentApi
