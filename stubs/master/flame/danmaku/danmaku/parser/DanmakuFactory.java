// Stand-in for DanmakuFlameMaster's DanmakuFactory (not served by Maven Central): makes comments.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Makes empty comments of a given type; only right-to-left scrolling comments exist here.
 */
public class DanmakuFactory {

    public BaseDanmaku createDanmaku(int type) {
        return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku() : null;
    }
}
