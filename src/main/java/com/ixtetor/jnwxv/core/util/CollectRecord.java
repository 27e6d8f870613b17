package com.ixtetor.jnwxv.core.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers, for the life of the process, the works (piId) for which the "add to collection?"
 * prompt has already been shown.
 */
public class CollectRecord {

    private static CollectRecord mCollectRecord;

    private final Set<String> mRecords = new HashSet<>();

    private CollectRecord() {
    }

    public static synchronized CollectRecord getInstance() {
        if (mCollectRecord == null) {
            mCollectRecord = new CollectRecord();
        }
        return mCollectRecord;
    }

    public synchronized boolean isRecord(String piId) {
        return mRecords.contains(piId);
    }

    public synchronized void recordCollect(String piId) {
        mRecords.add(piId);
    }
}
