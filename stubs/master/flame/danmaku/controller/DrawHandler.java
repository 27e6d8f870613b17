// Stand-in for DanmakuFlameMaster's DrawHandler (not served by Maven Central): only its Callback is used.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * Holder of the view's callback interface.
 */
public class DrawHandler {

    /**
     * Told when the view is ready to start, on every clock tick, when a comment appears and when
     * nothing is left to draw.
     */
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
