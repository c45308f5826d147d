// Stand-in for play-services-drive's Query (not served): filters and order of a folder query.
package com.google.android.gms.drive.query;

import java.util.ArrayList;
import java.util.List;

public class Query {
    private final Filter filter;
    private final SortOrder sortOrder;

    Query(Filter filter, SortOrder sortOrder) {
        this.filter = filter;
        this.sortOrder = sortOrder;
    }

    public Filter getFilter() {
        return filter;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public static class Builder {
        private final List<Filter> filters = new ArrayList<Filter>();
        private SortOrder sortOrder;

        public Builder addFilter(Filter filter) {
            filters.add(filter);
            return this;
        }

        public Builder setSortOrder(SortOrder sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        /** The local drive answers a query in one page, so only the first page (null) is asked for. */
        public Builder setPageToken(String pageToken) {
            return this;
        }

        public Query build() {
            return new Query(Filters.and(filters.toArray(new Filter[filters.size()])), sortOrder);
        }
    }
}
