/*
 * Lookup table from event type ordinal to a small branch number, built once at class load.
 */
package com.torsano.data.interactions;

import com.torsano.domain.entities.StorytellerUserActivity;

/** Maps user activity event types to the branch indices used by switch statements. */
public abstract class EventTypeSwitchMap {
  public static final int[] $SwitchMap$com$storyteller$domain$entities$StorytellerUserActivity$EventType;

  static {
    // Sized by the enum's constant count and indexed by ordinal; every entry stays 0 except
    // SHARE_BUTTON_TAPPED, which becomes 1.
    int[] map = new int[StorytellerUserActivity.EventType.values().length];
    // If that constant is absent at runtime, the NoSuchFieldError is swallowed and its slot stays
    // 0.
    try {
      map[StorytellerUserActivity.EventType.SHARE_BUTTON_TAPPED.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    $SwitchMap$com$storyteller$domain$entities$StorytellerUserActivity$EventType = map;
  }
}
