// Stand-in for play-services-drive's query Filters (not served).
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public class Filters {
    public static <T> Filter eq(final SearchableField<T> field, final T value) {
        return new Filter() {
            @Override
            public boolean matches(Metadata metadata) {
                return value.equals(field.valueOf(metadata));
            }
        };
    }

    public static Filter and(final Filter... filters) {
        return new Filter() {
            @Override
            public boolean matches(Metadata metadata) {
                for (Filter filter : filters) {
                    if (!filter.matches(metadata)) return false;
                }
                return true;
            }
        };
    }

    public static Filter or(final Filter... filters) {
        return new Filter() {
            @Override
            public boolean matches(Metadata metadata) {
                for (Filter filter : filters) {
                    if (filter.matches(metadata)) return true;
                }
                return false;
            }
        };
    }
}
