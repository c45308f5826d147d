// Stand-in for play-services-drive's SortableField (not served): the fields a query can sort on.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

import java.util.Comparator;

public final class SortableField {
    public static final SortableField MODIFIED_DATE = new SortableField(new Comparator<Metadata>() {
        @Override
        public int compare(Metadata a, Metadata b) {
            return a.getModifiedDate().compareTo(b.getModifiedDate());
        }
    });

    final Comparator<Metadata> ascending;

    private SortableField(Comparator<Metadata> ascending) {
        this.ascending = ascending;
    }
}
