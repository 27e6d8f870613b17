// Stand-in for the Tencent QQ Connect SDK's QQToken (not served by Maven Central): a session token; the stand-in never has one.
package com.tencent.connect.auth;

public class QQToken {
}
