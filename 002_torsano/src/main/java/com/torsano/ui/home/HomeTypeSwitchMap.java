/*
 * Maps each home model enum constant's ordinal to a small case number, so switches over
 * HomeTileType, LayoutType, VideoType, HomeItemType and ItemSize can run on plain ints. Each array
 * is sized to the enum's constant count at runtime and filled once in the static initializer.
 * Slots for constants not listed keep the value 0, which matches no case.
 */
package com.torsano.ui.home;

import com.torsano.data.remote.model.home.HomeItemType;
import com.torsano.data.remote.model.home.HomeTileType;
import com.torsano.data.remote.model.home.ItemSize;
import com.torsano.data.remote.model.home.LayoutType;
import com.torsano.data.remote.model.home.VideoType;

/**
 * Ordinal lookup tables for switches over the home model enums.
 */
public abstract class HomeTypeSwitchMap {
    public static final int[] $SwitchMap$com$storyteller$data$remote$model$home$HomeTileType;
    public static final int[] $SwitchMap$com$storyteller$data$remote$model$home$LayoutType;
    public static final int[] $SwitchMap$com$storyteller$data$remote$model$home$VideoType;
    public static final int[] $SwitchMap$com$storyteller$data$remote$model$home$HomeItemType;
    public static final int[] $SwitchMap$com$storyteller$data$remote$model$home$ItemSize;

    static {
        int[] tileTypes = new int[HomeTileType.values().length];
        // Each assignment has its own guard: if a named constant is missing from the enum at
        // runtime, NoSuchFieldError is ignored and the other entries are still filled.
        try {
            // Only ROUND gets a case number; every other HomeTileType maps to 0.
            tileTypes[HomeTileType.ROUND.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$storyteller$data$remote$model$home$HomeTileType = tileTypes;

        int[] layoutTypes = new int[LayoutType.values().length];
        try {
            // If ROW sat at ordinal 0, index 0 would hold 1, and a switch would take case 1 for
            // ROW.
            layoutTypes[LayoutType.ROW.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            layoutTypes[LayoutType.GRID.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            layoutTypes[LayoutType.SINGLETON.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$storyteller$data$remote$model$home$LayoutType = layoutTypes;

        int[] videoTypes = new int[VideoType.values().length];
        try {
            videoTypes[VideoType.STORY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            videoTypes[VideoType.CLIP.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$storyteller$data$remote$model$home$VideoType = videoTypes;

        // Only VERTICAL_VIDEO_LIST and CARD_COLLECTION are numbered, 1 and 2; any other item type
        // falls to 0.
        int[] itemTypes = new int[HomeItemType.values().length];
        try {
            itemTypes[HomeItemType.VERTICAL_VIDEO_LIST.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            itemTypes[HomeItemType.CARD_COLLECTION.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$storyteller$data$remote$model$home$HomeItemType = itemTypes;

        int[] itemSizes = new int[ItemSize.values().length];
        try {
            // Case numbers follow the order listed here, not the ordinals: SMALL 1, MEDIUM 2,
            // LARGE 3, REGULAR 4.
            itemSizes[ItemSize.SMALL.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            itemSizes[ItemSize.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            itemSizes[ItemSize.LARGE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            itemSizes[ItemSize.REGULAR.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$storyteller$data$remote$model$home$ItemSize = itemSizes;
    }
}
