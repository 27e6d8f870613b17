// Stand-in for Alibaba Sophix's SophixManager (not served by Maven Central): there is never a patch, so there is nothing to do.
package com.taobao.sophix;

public final class SophixManager {

    private static final SophixManager INSTANCE = new SophixManager();

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void queryAndLoadNewPatch() {
    }
}
