package obvetra.application.babytime;

import java.io.File;
import java.io.FileFilter;

class BackupActivityBackupFileFilter implements FileFilter {
    final BackupActivity activity;

    final String dbNameOfData;

    BackupActivityBackupFileFilter(final BackupActivity backupActivity, final String dbName) {
        activity = backupActivity;
        dbNameOfData = dbName;
    }
    public boolean accept(File f) {
        return f.getName().endsWith(dbNameOfData) && !f.isDirectory();
    }
}
