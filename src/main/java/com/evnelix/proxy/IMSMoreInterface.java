/*
 * Two channel hooks on an activity: a music flag and a more-games view.
 */
package com.evnelix.proxy;

import android.app.Activity;

public interface IMSMoreInterface {

    boolean isMusicEnabled(Activity activity);

    void viewMoreGames(Activity activity);
}
