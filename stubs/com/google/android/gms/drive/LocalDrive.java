// Stand-in for the Drive service (a server that can't be had here): the drive of each account is the folder
// files/drive/<account> of the app, where a file is <id> (its contents) beside <id>.meta (its metadata).
// Each call does its work at once, so await() has its result; callbacks come on the main thread.
package com.google.android.gms.drive;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

final class LocalDrive implements DriveApi {
    /** DriveStatusCodes.DRIVE_RESOURCE_NOT_AVAILABLE of the real library. */
    private static final int RESOURCE_NOT_AVAILABLE = 1502;
    private static final Status OK = new Status(CommonStatusCodes.SUCCESS);
    private static final AtomicInteger sequence = new AtomicInteger();

    static File driveDir(GoogleApiClient client) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        File dir = new File(new File(client.getContext().getFilesDir(), "drive"), client.getAccountName());
        dir.mkdirs();
        return dir;
    }

    /** Ids grow with time, so that files changed in the same millisecond keep their order. */
    static String newId() {
        return String.format(Locale.US, "%013x%04x", System.currentTimeMillis(),
                sequence.incrementAndGet() & 0xffff);
    }

    static Properties load(File dir, String id) throws IOException {
        Properties properties = new Properties();
        InputStream in = new FileInputStream(new File(dir, id + ".meta"));
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        return properties;
    }

    /** Sets the given fields and the modified date, and saves the metadata. */
    static void save(File dir, String id, Properties properties, MetadataChangeSet changeSet) throws IOException {
        if (changeSet != null) {
            if (changeSet.mimeType != null) properties.setProperty("mimeType", changeSet.mimeType);
            if (changeSet.title != null) properties.setProperty("title", changeSet.title);
            if (changeSet.description != null) properties.setProperty("description", changeSet.description);
        }
        properties.setProperty("modified", String.valueOf(System.currentTimeMillis()));
        OutputStream out = new FileOutputStream(new File(dir, id + ".meta"));
        try {
            properties.store(out, null);
        } finally {
            out.close();
        }
    }

    static void move(File from, File to) throws IOException {
        if (!from.renameTo(to)) throw new IOException("cannot move " + from + " to " + to);
    }

    static Status failure(Exception e) {
        return new Status(CommonStatusCodes.INTERNAL_ERROR, e.toString());
    }

    static <R extends Result> PendingResult<R> done(R result) {
        return new Done<R>(result);
    }

    @Override
    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        File dir = driveDir(client);
        try {
            Outcome outcome = new Outcome(OK);
            outcome.contents = new Contents(null, File.createTempFile("new", ".contents", dir));
            return done(outcome);
        } catch (IOException e) {
            return done(new Outcome(failure(e)));
        }
    }

    @Override
    public PendingResult<DriveIdResult> fetchDriveId(GoogleApiClient client, String resourceId) {
        if (!new File(driveDir(client), resourceId + ".meta").isFile()) {
            return done(new Outcome(new Status(RESOURCE_NOT_AVAILABLE)));
        }
        Outcome outcome = new Outcome(OK);
        outcome.driveId = new DriveId(resourceId);
        return done(outcome);
    }

    @Override
    public DriveFile getFile(GoogleApiClient client, DriveId id) {
        return new StoredFile(id);
    }

    @Override
    public DriveFolder getRootFolder(GoogleApiClient client) {
        return new Folder("root");
    }

    @Override
    public DriveFolder getAppFolder(GoogleApiClient client) {
        return new Folder("appfolder");
    }

    /** The local drive is always in sync. */
    @Override
    public PendingResult<Status> requestSync(GoogleApiClient client) {
        driveDir(client);
        return done(OK);
    }

    static final class Folder implements DriveFolder {
        private final String name;

        Folder(String name) {
            this.name = name;
        }

        @Override
        public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet,
                DriveContents contents) {
            File dir = driveDir(client);
            String id = newId();
            try {
                if (contents == null) {
                    new File(dir, id).createNewFile();
                } else {
                    move(((Contents) contents).temp, new File(dir, id));
                }
                Properties properties = new Properties();
                properties.setProperty("parent", name);
                properties.setProperty("trashed", "false");
                save(dir, id, properties, changeSet);
                Outcome outcome = new Outcome(OK);
                outcome.file = new StoredFile(new DriveId(id));
                return done(outcome);
            } catch (IOException e) {
                return done(new Outcome(failure(e)));
            }
        }

        @Override
        public PendingResult<MetadataBufferResult> queryChildren(GoogleApiClient client, Query query) {
            File dir = driveDir(client);
            String[] names = dir.list();
            Arrays.sort(names, Collections.reverseOrder());
            List<Metadata> found = new ArrayList<Metadata>();
            try {
                for (String fileName : names) {
                    if (!fileName.endsWith(".meta")) continue;
                    String id = fileName.substring(0, fileName.length() - ".meta".length());
                    Properties properties = load(dir, id);
                    Metadata metadata = new Metadata(new DriveId(id), properties, new File(dir, id).length());
                    if (name.equals(properties.getProperty("parent")) && query.getFilter().matches(metadata)) {
                        found.add(metadata);
                    }
                }
            } catch (IOException e) {
                return done(new Outcome(failure(e)));
            }
            if (query.getSortOrder() != null) Collections.sort(found, query.getSortOrder());
            Outcome outcome = new Outcome(OK);
            outcome.buffer = new MetadataBuffer(found);
            return done(outcome);
        }
    }

    static final class StoredFile implements DriveFile {
        private final DriveId id;

        StoredFile(DriveId id) {
            this.id = id;
        }

        @Override
        public DriveId getDriveId() {
            return id;
        }

        /** Reading downloads a copy, reporting each piece; writing starts from empty contents. */
        @Override
        public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode,
                DownloadProgressListener listener) {
            File dir = driveDir(client);
            File stored = new File(dir, id.getResourceId());
            try {
                File copy = File.createTempFile("open", ".contents", dir);
                if (mode == MODE_READ_ONLY) {
                    InputStream in = new FileInputStream(stored);
                    OutputStream out = new FileOutputStream(copy);
                    try {
                        byte[] buffer = new byte[8192];
                        long total = stored.length();
                        long downloaded = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            downloaded += read;
                            if (listener != null) listener.onProgress(downloaded, total);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                }
                Outcome outcome = new Outcome(OK);
                outcome.contents = new Contents(id.getResourceId(), copy);
                return done(outcome);
            } catch (IOException e) {
                return done(new Outcome(failure(e)));
            }
        }

        @Override
        public PendingResult<MetadataResult> getMetadata(GoogleApiClient client) {
            boolean found = new File(driveDir(client), id.getResourceId() + ".meta").isFile();
            return done(new Outcome(found ? OK : new Status(RESOURCE_NOT_AVAILABLE)));
        }

        @Override
        public PendingResult<MetadataResult> updateMetadata(GoogleApiClient client, MetadataChangeSet changeSet) {
            File dir = driveDir(client);
            try {
                save(dir, id.getResourceId(), load(dir, id.getResourceId()), changeSet);
                return done(new Outcome(OK));
            } catch (IOException e) {
                return done(new Outcome(failure(e)));
            }
        }
    }

    /** Contents being read or written: a copy that commit puts in place of the stored file. */
    static final class Contents implements DriveContents {
        private final String resourceId;
        final File temp;

        Contents(String resourceId, File temp) {
            this.resourceId = resourceId;
            this.temp = temp;
        }

        @Override
        public InputStream getInputStream() {
            try {
                return new FileInputStream(temp);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public OutputStream getOutputStream() {
            try {
                return new FileOutputStream(temp);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public PendingResult<Status> commit(GoogleApiClient client, MetadataChangeSet changeSet) {
            File dir = driveDir(client);
            try {
                move(temp, new File(dir, resourceId));
                save(dir, resourceId, load(dir, resourceId), changeSet);
                return done(OK);
            } catch (IOException e) {
                return done(failure(e));
            }
        }

        @Override
        public void discard(GoogleApiClient client) {
            temp.delete();
        }
    }

    static final class Outcome implements DriveContentsResult, DriveIdResult, MetadataBufferResult,
            DriveFolder.DriveFileResult, DriveResource.MetadataResult {
        private final Status status;
        DriveContents contents;
        DriveId driveId;
        MetadataBuffer buffer;
        DriveFile file;

        Outcome(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public DriveContents getDriveContents() {
            return contents;
        }

        @Override
        public DriveId getDriveId() {
            return driveId;
        }

        @Override
        public MetadataBuffer getMetadataBuffer() {
            return buffer;
        }

        @Override
        public DriveFile getDriveFile() {
            return file;
        }
    }

    static final class Done<R extends Result> extends PendingResult<R> {
        private final R result;

        Done(R result) {
            this.result = result;
        }

        @Override
        public R await() {
            return result;
        }

        @Override
        public R await(long time, TimeUnit unit) {
            return result;
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void setResultCallback(final ResultCallback<? super R> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) {
            setResultCallback(callback);
        }
    }
}
