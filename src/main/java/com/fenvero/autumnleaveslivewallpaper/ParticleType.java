/*
 * Declares a fixed, package-private set of particle kinds as enum constants, with no fields or
 * behaviour.
 */
package com.fenvero.autumnleaveslivewallpaper;

enum ParticleType {
    /**
     * Declaration order sets each constant's ordinal, so reordering changes ordinal() and values()
     * results.
     */
    STAR,
    CLOUD,
    LEAF,
    FIREFLY,
    BIRD,
    BUTTERFLY,
    DRAGONFLY,
    BUBBLE,
    DIAMOND,
    FLOWER,
    HEART,
    SNOW,
    FISH,
    COFFEE,
    NUT,
    RAIN,
    PUMPKIN,
    SPIDER,
    BAT,
    METEOR,
    SNOWFALL,
    PETALS,
    STATIC
}
