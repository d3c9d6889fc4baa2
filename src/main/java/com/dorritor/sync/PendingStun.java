package com.dorritor.sync;

import java.util.concurrent.atomic.AtomicInteger;

/** The stun the server sent last, until LocalMotion takes it: -1 none, 0 hit, 1 blast. */
public final class PendingStun {
    private static final AtomicInteger KIND = new AtomicInteger(-1);

    private PendingStun() {}

    /** Keeps the stronger of what is waiting and kind, so a hit never hides a blast. */
    public static void set(int kind) { KIND.accumulateAndGet(kind, Math::max); }

    public static int take() { return KIND.getAndSet(-1); }
}
