package com.ixtetor.network;

import android.net.Uri;

import com.ixtetor.App;
import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

/**
 * The Qiniu upload configuration of the build: files go to the upload host at the host and port
 * of App.SERVER_URL (the manifest's SERVER_URL setting), over plain HTTP. The SDK's upload
 * statistics, which it would send to Qiniu's own log server, are switched off.
 */
public final class UploadHost {

    private UploadHost() {
    }

    /** For new UploadManager(UploadHost.configuration()). */
    public static Configuration configuration() {
        Config.isRecord = false;
        Config.isUpload = false;
        String host = Uri.parse(App.SERVER_URL).getEncodedAuthority();
        return new Configuration.Builder().zone(new FixedZone(new String[] {host})).build();
    }
}
