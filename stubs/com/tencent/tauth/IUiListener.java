// Stand-in for the Tencent QQ Connect SDK's IUiListener (not served by Maven Central): receives a login/share/request outcome.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
