// Stand-in for play-services-drive's MetadataBuffer (not served): the files that a query found.
package com.google.android.gms.drive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MetadataBuffer implements Iterable<Metadata> {
    private final List<Metadata> items;

    MetadataBuffer(List<Metadata> items) {
        this.items = new ArrayList<Metadata>(items);
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public Iterator<Metadata> iterator() {
        return items.iterator();
    }

    public void release() {
        items.clear();
    }
}
