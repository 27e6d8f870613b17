package com.evnelix.proxy;

import android.os.Bundle;

public interface IMSSdkParams {

    /**
     * The channel SDK's parameters, or null when none are available.
     */
    Bundle getSdkParams();
}
