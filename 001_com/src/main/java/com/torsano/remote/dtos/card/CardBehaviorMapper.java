/*
 * Converts a nullable CardBehaviorDto into a CardBehavior. The enabled and pending flags are read
 * independently from the nested reloading object, and false is the default for each.
 */
package com.torsano.remote.dtos.card;

import com.torsano.domain.entities.card.CardBehavior;

public abstract class CardBehaviorMapper {
   public static final CardBehavior toCardBehavior(CardBehaviorDto dto) {
      CardReloadingDto reloading;
      Boolean enabled;
      boolean enabledValue;
      // A null dto, a null reloading or a null enabled all give false. For example, reloading with
      // enabled=true and pending=null maps to CardBehavior(true, false).
      if (dto != null && (reloading = dto.reloading) != null && (enabled = reloading.enabled) != null) {
         enabledValue = enabled;
      } else {
         enabledValue = false;
      }

      CardReloadingDto reloadingForPending;
      Boolean pending;
      boolean pendingValue;
      if (dto != null && (reloadingForPending = dto.reloading) != null && (pending = reloadingForPending.pending) != null) {
         pendingValue = pending;
      } else {
         pendingValue = false;
      }

      return new CardBehavior(enabledValue, pendingValue);
   }
}
