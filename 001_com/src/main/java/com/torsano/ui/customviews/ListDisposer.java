/*
 * Acts as a Compose DisposableEffectResult: when the effect leaves composition, dispose()
 * unregisters every focusable item in items from the FocusController.
 */
package com.torsano.ui.customviews;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.ui.util.FocusController;
import com.torsano.ui.util.FocusableAction;

import java.util.Iterator;
import java.util.List;

public final class ListDisposer implements DisposableEffectResult {
   public final List<? extends FocusableAction> items;
   public final FocusController registry;

   public ListDisposer(List<? extends FocusableAction> items, FocusController registry) {
      this.items = items;
      this.registry = registry;
   }

   public void dispose() {
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         FocusableAction item = (FocusableAction)iterator.next();
         // A null registry is checked inside the loop for every item, so dispose() still walks the
         // list but removes nothing.
         if (this.registry != null) {
            this.registry.removeItem(item);
         }
      }

   }
}
