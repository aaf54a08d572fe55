/*
 * Lazy-list item body that draws one HomeItem by index. The item gets a row or grid data state
 * that is created once and then kept in the shared itemStates map, keyed by item id. It uses the
 * theme passed in, or else the view model's theme holder, and remembers a RemoveHomeItemAction for
 * the item. All of this goes to StorytellerItem. Because the map is checked before any state is
 * remembered, a later composition of the same item id reuses the stored state.
 */
package com.torsano.ui.home;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import com.torsano.data.remote.model.home.LayoutType;
import com.torsano.domain.entities.StorytellerListViewStyle;
import com.torsano.domain.entities.home.HomeItem;
import com.torsano.domain.entities.theme.builders.UiTheme;
import com.torsano.ui.compose.components.lists.grid.StorytellerGridStateKt;
import com.torsano.ui.compose.components.lists.row.StorytellerDataState;
import com.torsano.ui.compose.components.lists.row.StorytellerRowStateKt;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

/**
 * Renders a home item inside a lazy list, remembering its data state per item id.
 */
public final class StorytellerHomeItemContent implements Function4 {
    public final List items;
    public final SnapshotStateMap itemStates;
    public final UiTheme theme;
    public final HomeViewModel dependencies;
    public final StorytellerListViewStyle style;
    public final Map extras;

    public StorytellerHomeItemContent(List items, SnapshotStateMap itemStates, UiTheme theme, HomeViewModel dependencies, StorytellerListViewStyle style, Map extras) {
        this.items = items;
        this.itemStates = itemStates;
        this.theme = theme;
        this.dependencies = dependencies;
        this.style = style;
        this.extras = extras;
    }


    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4) {
        LazyItemScope itemScope = (LazyItemScope) p1;
        int index = ((Number) p2).intValue();
        Composer composer = (Composer) p3;
        int changed = ((Number) p4).intValue();

        int i = changed;
        // Bits 1-2 describe the item scope. When they are 0 the caller left it unknown, so
        // Composer.changed decides: 4 marks changed, 2 marks unchanged.
        if ((changed & 6) == 0) {
            i |= composer.changed(itemScope) ? 4 : 2;
        }
        // Same check for the index in bits 4-5: 32 marks a changed index, 16 an unchanged one.
        if ((changed & 48) == 0) {
            i |= composer.changed(index) ? 32 : 16;
        }

        // The masked value equals 146 only when the tracked parameters are all marked unchanged.
        // That result goes to shouldExecute together with the low bit, which decides whether the
        // body runs or the group is skipped.
        if ((composer.shouldExecute((i & 147) != 146, i & 1))) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2039820996, i, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)");
            }
            Object item = this.items.get(index);
            int dirty = i;
            HomeItem item2 = (HomeItem) item;
            SnapshotStateMap itemStates = this.itemStates;
            UiTheme theme = this.theme;
            HomeViewModel dependencies = this.dependencies;
            StorytellerListViewStyle style = this.style;
            Map extras = this.extras;
            composer.startReplaceGroup(-1348296777);
            composer.startReplaceGroup(510696683);
            // A state already stored for this item id is used as is, so the remember calls below
            // run only the first time an id is seen.
            Object finalState = (StorytellerDataState) itemStates.get(item2.itemId);
            if (finalState == null) {
                StorytellerDataState stickyState = null;
                // ROW items get a row state; every other layout, including GRID and SINGLETON,
                // gets a grid state.
                if (item2.layout == LayoutType.ROW) {
                    // Each branch has its own replace group key, so the remembered slots of the
                    // two state kinds never overlap.
                    composer.startReplaceGroup(704358608);
                    stickyState = StorytellerRowStateKt.rememberStorytellerRowState(item2.itemId, null, composer, 0, 2);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(704430063);
                    stickyState = StorytellerGridStateKt.rememberStorytellerGridState(item2.itemId, null, false, composer, 0, 6);
                    composer.endReplaceGroup();
                }
                // Recorded in the snapshot map so that later compositions of this id skip creating
                // a state.
                itemStates.put(item2.itemId, stickyState);
                finalState = stickyState;
            }

            composer.endReplaceGroup();

            UiTheme homeStyle = theme;
            // A null theme falls back to the theme held by the view model's theme holder.
            if (homeStyle == null) {
                homeStyle = dependencies.themeHolder.getTheme();
            }
            UiTheme finalStyle = homeStyle;


            boolean isMaster = false;
            Map properties = extras;
            composer.startReplaceGroup(510712117);
            // The removal action is rebuilt only when the view model or the item instance changes.
            // Otherwise StorytellerItem receives the same lambda across recompositions.
            boolean invalid = composer.changedInstance(dependencies) | composer.changedInstance(item2);
            Object remembered = composer.rememberedValue();
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                Function0 value = new RemoveHomeItemAction(dependencies, item2);
                composer.updateRememberedValue(value);
                remembered = value;
            }
            Function0 action = (Function0) remembered;
            composer.endReplaceGroup();
            // (dirty & 126) << 9 & 57344 keeps the index's change bits 4-6 and shifts them into
            // the fifth argument's slot, bits 13-15; for example, a changed index flag 32 becomes
            // 16384. The default mask 32 sets bit 5, so the sixth argument, isMaster, takes its
            // default.
            StorytellerHomeKt.StorytellerItem(item2, finalStyle, style, (StorytellerDataState) finalState, index, isMaster, properties, action, composer, (dirty & 126) << 9 & 57344, 32);


            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
