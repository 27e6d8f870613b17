// Stand-in for DanmakuFlameMaster's Danmakus (not served by Maven Central): an empty comment collection.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * A collection of comments; the app only hands over empty ones and adds comments live.
 */
public class Danmakus implements IDanmakus {
}
