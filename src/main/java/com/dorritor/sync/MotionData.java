package com.dorritor.sync;

/** Motion summary of one player, in the order LocalMotion builds it. */
public record MotionData(float refSpeed, float landImpact, int flags, float anim, float fatigue) {

    /** False for null, else true when all five fields are equal. */
    public boolean sameAs(MotionData other) {
        return other != null && equals(other);
    }
}
