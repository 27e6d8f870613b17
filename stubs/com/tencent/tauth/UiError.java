// Stand-in for the Tencent QQ Connect SDK's UiError (not served by Maven Central): the error fields the app reads.
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
