// Stand-in for the Sina Weibo SDK's WeiboShareException (not served by Maven Central): an unchecked Weibo share error.
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends WeiboException {
}
