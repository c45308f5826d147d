// Stand-in for play-services-drive's DriveFolder (not served).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.drive.query.Query;

public interface DriveFolder {
    PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet,
            DriveContents contents);

    PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, Query query);

    interface DriveFileResult extends Result {
        DriveFile getDriveFile();
    }
}
