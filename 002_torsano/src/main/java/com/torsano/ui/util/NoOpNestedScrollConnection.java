package com.torsano.ui.util;

import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;

/**
 * No-operation nested scroll connection
 */
public final class NoOpNestedScrollConnection implements NestedScrollConnection {
}
