// Stand-in for the Sina Weibo SDK's WeiboException (not served by Maven Central): an unchecked Weibo error.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException() {
    }

    public WeiboException(String message) {
        super(message);
    }
}
