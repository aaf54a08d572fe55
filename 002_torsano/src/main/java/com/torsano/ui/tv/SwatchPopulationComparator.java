/*
 * Comparator that sorts Palette swatches by population, largest first. Populations 10 and 40 give
 * compareValues(40, 10) > 0, so 40 comes first.
 */
package com.torsano.ui.tv;

import androidx.palette.graphics.Palette;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders swatches by population, largest first.
 */
public final class SwatchPopulationComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((Palette.Swatch) second).getPopulation(), ((Palette.Swatch) first).getPopulation());
    }
}
