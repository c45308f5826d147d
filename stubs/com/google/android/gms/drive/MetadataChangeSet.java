// Stand-in for play-services-drive's MetadataChangeSet (not served): the fields to set on a file.
package com.google.android.gms.drive;

public final class MetadataChangeSet {
    final String mimeType;
    final String title;
    final String description;

    MetadataChangeSet(Builder builder) {
        mimeType = builder.mimeType;
        title = builder.title;
        description = builder.description;
    }

    public static class Builder {
        String mimeType;
        String title;
        String description;

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(this);
        }
    }
}
