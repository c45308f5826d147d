package obvetra.application.babytime;

import java.io.File;
import java.util.Comparator;

class BackupActivityNewestFileComparator implements Comparator<Object> {
    final BackupActivity activity;

    BackupActivityNewestFileComparator(final BackupActivity backupActivity) {
        activity = backupActivity;
    }
    // Most recently modified files first
    public int compare(Object o1, Object o2) {
        if (((File) o1).lastModified() > ((File) o2).lastModified()) {
            return -1;
        } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
            return 1;
        } else {
            return 0;
        }
    }
}
