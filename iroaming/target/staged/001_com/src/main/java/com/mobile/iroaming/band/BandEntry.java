package com.mobile.iroaming.band;

/**
 * group selects which mask word is tested and bit selects the bit in it. enabled is overwritten on
 * every parse.
 */
public class BandEntry {
    public int bit;
    public boolean enabled;
    public int group;
    public String name;

    public BandEntry(boolean enabled, int group, int bit, String name) {
        this.enabled = enabled;
        this.group = group;
        this.bit = bit;
        this.name = name;
    }
}
