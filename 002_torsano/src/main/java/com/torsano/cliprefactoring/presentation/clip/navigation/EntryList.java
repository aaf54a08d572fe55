/*
 * Holds one mutable list, empty at construction, exposed as a public field for direct use.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation;

import java.util.ArrayList;

public final class EntryList {

    public final ArrayList entries;

    public EntryList() {
        ArrayList arrayList = new ArrayList<>();
        this.entries = arrayList;
    }
}
