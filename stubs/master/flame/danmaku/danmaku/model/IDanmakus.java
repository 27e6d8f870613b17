// Stand-in for DanmakuFlameMaster's IDanmakus (not served by Maven Central): a collection of comments.
package master.flame.danmaku.danmaku.model;

/**
 * The comments a parser hands to the view when it is prepared.
 */
public interface IDanmakus {
}
