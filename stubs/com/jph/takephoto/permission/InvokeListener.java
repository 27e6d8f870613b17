// Stand-in for TakePhoto 4.x's InvokeListener (not served by Maven Central).
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

/**
 * Asked before each TakePhoto call whether the call may go ahead.
 */
public interface InvokeListener {

    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
