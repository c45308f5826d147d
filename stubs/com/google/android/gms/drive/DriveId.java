// Stand-in for play-services-drive's DriveId (not served): names one file of the local drive.
package com.google.android.gms.drive;

public final class DriveId {
    private final String resourceId;

    DriveId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceId() {
        return resourceId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DriveId && resourceId.equals(((DriveId) other).resourceId);
    }

    @Override
    public int hashCode() {
        return resourceId.hashCode();
    }

    @Override
    public String toString() {
        return "DriveId:" + resourceId;
    }
}
