// Stand-in for play-services-drive's Drive (not served): the drive is kept in a local folder, see LocalDrive.
package com.google.android.gms.drive;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzf;

public final class Drive {
    /** A real Api token; the stand-in GoogleApiClient builds no Play services client from it. */
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>("Drive.API",
            new Api.zza<Api.zzb, Api.ApiOptions.NoOptions>() {
                @Override
                public Api.zzb zza(Context context, Looper looper, zzf settings, Api.ApiOptions.NoOptions options,
                        GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener listener) {
                    throw new UnsupportedOperationException("the Drive stand-in needs no Play services client");
                }
            }, new Api.zzc<Api.zzb>());
    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");
    public static final DriveApi DriveApi = new LocalDrive();
}
