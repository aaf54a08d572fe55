/*
 * Converts a nullable CardBehaviorDto into a CardBehaviorModel. The reloadOnExit and reloadOnForeground flags are read
 * independently from the nested reloading object, and false is the default for each.
 */
package com.torsano.remote.dtos.card;

import com.torsano.domain.entities.card.CardBehaviorModel;

public abstract class CardBehaviorMapper {
   public static final CardBehaviorModel toCardBehavior(CardBehaviorDto dto) {
      CardReloadingDto reloading;
      Boolean enabled;
      boolean enabledValue;
      // A null dto, a null reloading or a null reloadOnExit all give false. For example, reloading with
      // reloadOnExit=true and reloadOnForeground=null maps to CardBehaviorModel(true, false).
      if (dto != null && (reloading = dto.getReloading()) != null && (enabled = reloading.getReloadOnExit()) != null) {
         enabledValue = enabled;
      } else {
         enabledValue = false;
      }

      CardReloadingDto reloadingForPending;
      Boolean pending;
      boolean pendingValue;
      if (dto != null && (reloadingForPending = dto.getReloading()) != null && (pending = reloadingForPending.getReloadOnForeground()) != null) {
         pendingValue = pending;
      } else {
         pendingValue = false;
      }

      return new CardBehaviorModel(enabledValue, pendingValue);
   }
}
