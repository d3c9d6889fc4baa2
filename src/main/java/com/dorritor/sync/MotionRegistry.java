package com.dorritor.sync;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Latest MotionData per player UUID, written by the client tick and by the server's network handler. */
public final class MotionRegistry {
    private static final Map<UUID, MotionData> DATA = new ConcurrentHashMap<>();

    private MotionRegistry() {}

    public static void put(UUID id, MotionData data) { DATA.put(id, data); }

    public static MotionData get(UUID id) { return DATA.get(id); }
}
