/*
 * Abstract base that implements Coil's image request listener without overriding any callback.
 */
package com.torsano.ui.common;

import coil.request.ImageRequest.Listener;

public abstract class ImageRequestListenerBase implements Listener {
}
