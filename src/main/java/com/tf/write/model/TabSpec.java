package com.tf.write.model;

/** A tab character's layout as the file gives it: its width and its leader (wx:tab, wx:tlc, wx:cTlc). */
public class TabSpec {
    private final int width;
    private final String leader;
    private final int leaderCount;

    public TabSpec(int width, String leader, int leaderCount) {
        this.width = width;
        this.leader = leader;
        this.leaderCount = leaderCount;
    }

}
