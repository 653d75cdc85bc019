package com.tf.write.viewer.ui.control.ruler;

/**
 * A paragraph tab stop: alignment code, position in model units (twips) and leader code. The
 * codes are indices into DEFAULT_ALIGNMENT and DEFAULT_LEADER, the w:tab attribute values.
 */
public class TabStop {

    public static final String[] DEFAULT_ALIGNMENT = {"left", "center", "right", "decimal", "bar", "list", "clear"};
    public static final String[] DEFAULT_LEADER = {"none", "dot", "hyphen", "underscore", "heavy", "middle-dot"};

    private final int alignment;
    private final int position;
    private final int leader;

    public TabStop(int alignment, int position, int leader) {
        this.alignment = alignment;
        this.position = position;
        this.leader = leader;
    }

    public int getAlignment() {
        return alignment;
    }

    public int getPosition() {
        return position;
    }

    public int getLeader() {
        return leader;
    }
}
