// Stand-in for play-services-drive's Metadata (not served): what the local drive keeps about one file.
package com.google.android.gms.drive;

import java.util.Date;
import java.util.Properties;

public final class Metadata {
    private final DriveId driveId;
    private final Properties properties;
    private final long fileSize;

    Metadata(DriveId driveId, Properties properties, long fileSize) {
        this.driveId = driveId;
        this.properties = properties;
        this.fileSize = fileSize;
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public String getTitle() {
        return properties.getProperty("title");
    }

    public String getMimeType() {
        return properties.getProperty("mimeType");
    }

    public String getDescription() {
        return properties.getProperty("description");
    }

    public Date getModifiedDate() {
        return new Date(Long.parseLong(properties.getProperty("modified")));
    }

    public boolean isTrashed() {
        return Boolean.parseBoolean(properties.getProperty("trashed"));
    }

    public boolean isFolder() {
        return false;
    }

    public long getFileSize() {
        return fileSize;
    }
}
