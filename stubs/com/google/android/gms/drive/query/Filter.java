// Stand-in for play-services-drive's query Filter (not served): tells whether a file matches.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public interface Filter {
    boolean matches(Metadata metadata);
}
