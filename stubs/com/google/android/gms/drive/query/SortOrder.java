// Stand-in for play-services-drive's SortOrder (not served): orders the files that a query finds.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SortOrder implements Comparator<Metadata> {
    private final List<Comparator<Metadata>> keys;

    SortOrder(List<Comparator<Metadata>> keys) {
        this.keys = keys;
    }

    @Override
    public int compare(Metadata a, Metadata b) {
        for (Comparator<Metadata> key : keys) {
            int order = key.compare(a, b);
            if (order != 0) return order;
        }
        return 0;
    }

    public static class Builder {
        private final List<Comparator<Metadata>> keys = new ArrayList<Comparator<Metadata>>();

        public Builder addSortDescending(SortableField field) {
            keys.add(Collections.reverseOrder(field.ascending));
            return this;
        }

        public SortOrder build() {
            return new SortOrder(keys);
        }
    }
}
