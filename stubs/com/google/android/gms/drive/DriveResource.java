// Stand-in for play-services-drive's DriveResource (not served).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface DriveResource {
    DriveId getDriveId();

    PendingResult<MetadataResult> getMetadata(GoogleApiClient client);

    PendingResult<MetadataResult> updateMetadata(GoogleApiClient client, MetadataChangeSet changeSet);

    interface MetadataResult extends Result {
    }
}
