/*
 * Holds a static lookup table, indexed by StoryReadOrderingModeDto ordinal, that is filled once
 * when the class is first loaded.
 */
package com.torsano.remote.dtos;

// Switch table over StoryReadOrderingModeDto ordinals.
public abstract class StoryReadOrderingModeDtoMappings {
    public static final int[] $SwitchMap$com$storyteller$remote$dtos$StoryReadOrderingModeDto;

    static {
        // The table has one slot per enum constant. Every slot defaults to 0, which no case label
        // uses.
        int[] mapping = new int[StoryReadOrderingModeDto.values().length];
        try {
            StoryReadOrderingModeDto$Companion companion = StoryReadOrderingModeDto.Companion;
            // Only ordinal 1 is mapped, to label 1. If a NoSuchFieldError is raised, it is
            // swallowed and that slot stays 0.
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$storyteller$remote$dtos$StoryReadOrderingModeDto = mapping;
    }
}
