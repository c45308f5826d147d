// Stand-in for play-services-drive's SearchableField (not served): the fields a query can filter on.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public abstract class SearchableField<T> {
    public static final SearchableField<String> TITLE = new SearchableField<String>() {
        @Override
        String valueOf(Metadata metadata) {
            return metadata.getTitle();
        }
    };
    public static final SearchableField<String> MIME_TYPE = new SearchableField<String>() {
        @Override
        String valueOf(Metadata metadata) {
            return metadata.getMimeType();
        }
    };

    abstract T valueOf(Metadata metadata);
}
