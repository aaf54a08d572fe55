/*
 * Playback contract: ask whether it is playing, and play, pause or stop.
 */
package com.torsano.ui.util;

/**
 * Interface for player controls
 */
public interface PlayerControls {
    
    boolean isPlaying();
    
    void play();
    
    void pause();
    
    void stop();
}
