package com.dorritor.core;

/** Source-style ladder climbing by look, free of Minecraft types like MoveCore. */
public final class LadderMath {
    private LadderMath() {}

    /**
     * Per-tick climb motion {x, y, z}. The part of the wish that points into the ladder (against
     * the normal nx, nz) turns into vertical motion, the rest stays lateral; at most speed long.
     */
    public static double[] climb(double yawDeg, double pitchDeg, int fwd, int left,
                                 double nx, double nz, double speed) {
        double yaw = Math.toRadians(yawDeg), pitch = Math.toRadians(pitchDeg);
        // look = (-sin yaw cos pitch, -sin pitch, cos yaw cos pitch); strafe = (cos yaw, 0, sin yaw)
        double wx = fwd * -Math.sin(yaw) * Math.cos(pitch) + left * Math.cos(yaw);
        double wy = fwd * -Math.sin(pitch);
        double wz = fwd * Math.cos(yaw) * Math.cos(pitch) + left * Math.sin(yaw);
        double wl = Math.sqrt(wx * wx + wy * wy + wz * wz);
        if (wl < 1e-6) return new double[]{0, 0, 0};
        wx /= wl; wy /= wl; wz /= wl;
        // Example: W facing a ladder whose normal points back at the player gives into = -1, so
        // the whole wish becomes upward motion.
        double into = wx * nx + wz * nz;
        double x = wx - into * nx, y = wy - into, z = wz - into * nz;
        double l = Math.sqrt(x * x + y * y + z * z);
        double k = (l > 1.0 ? 1.0 / l : 1.0) * speed;
        return new double[]{x * k, y * k, z * k};
    }
}
