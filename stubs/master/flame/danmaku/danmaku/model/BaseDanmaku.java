// Stand-in for DanmakuFlameMaster's BaseDanmaku (not served by Maven Central): one comment that flies across the view.
package master.flame.danmaku.danmaku.model;

/**
 * One comment shown by the danmaku view: its text and look, and the time (on the view's clock,
 * in ms) at which it enters from the right edge.
 */
public class BaseDanmaku {
    /** Scrolls from the right edge to the left. */
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int padding;

    private long time;

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
