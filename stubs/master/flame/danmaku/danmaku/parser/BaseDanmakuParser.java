// Stand-in for DanmakuFlameMaster's BaseDanmakuParser (not served by Maven Central): source of the first comments.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * Supplies the comments a view starts with.
 */
public abstract class BaseDanmakuParser {

    protected abstract IDanmakus parse();
}
