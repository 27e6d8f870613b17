// Stand-in for DanmakuFlameMaster's DanmakuContext (not served by Maven Central): settings and factory of a view.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

/**
 * Settings of one danmaku view; here only the factory that makes its comments.
 */
public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }
}
