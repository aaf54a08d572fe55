package com.torsano.ui.compose.components.cards
