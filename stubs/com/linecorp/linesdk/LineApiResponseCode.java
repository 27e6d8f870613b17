// Stand-in for the LINE SDK's LineApiResponseCode (not served by Maven Central): the outcome of a LINE call.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL
}
