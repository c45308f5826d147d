// Stand-in for play-services-drive's DriveApi (not served).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public interface DriveApi {
    PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client);

    PendingResult<DriveIdResult> fetchDriveId(GoogleApiClient client, String resourceId);

    DriveFile getFile(GoogleApiClient client, DriveId id);

    DriveFolder getRootFolder(GoogleApiClient client);

    DriveFolder getAppFolder(GoogleApiClient client);

    PendingResult<Status> requestSync(GoogleApiClient client);

    interface DriveContentsResult extends Result {
        DriveContents getDriveContents();
    }

    interface DriveIdResult extends Result {
        DriveId getDriveId();
    }

    interface MetadataBufferResult extends Result {
        MetadataBuffer getMetadataBuffer();
    }
}
