// Stand-in for DanmakuFlameMaster's DanmakuTimer (not served by Maven Central): the view's clock.
package master.flame.danmaku.danmaku.model;

/**
 * The danmaku view's clock, in ms since it started.
 */
public class DanmakuTimer {
    public long currMillisecond;
}
