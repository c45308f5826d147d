/*
 * Packs a single file or a directory tree into a zip archive, and extracts a zip archive into a
 * directory. zip checks its arguments, opens the output stream chain and passes the source to
 * zipEntry, which recurses through directories and names each entry by its path relative to the
 * source. unzip reads entries in stream order and refuses any entry that would resolve outside the
 * destination. It creates directories and hands each file entry to unzipEntry, which copies only
 * that entry's bytes.
 */
package obvetra.application.babytime;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    private static String TAG = "ZipUtils";

    private static final int BUFFER_SIZE = 2048;

    private static final int COMPRESSION_LEVEL = 8;

    public static void zip(String sourcePath, String output) throws Exception {
        // 判断目录是否存在
        File sourceFile = new File(sourcePath);
        // A path that exists as neither a file nor a directory, for example a missing one, is
        // rejected here.
        if (!sourceFile.isFile() && !sourceFile.isDirectory()) {
            throw new Exception("sourcePath value is null!");
        }
        if (output == null) {
            throw new Exception("output value is null!");
        }
        // The comparison is lower-cased, so "BACKUP.ZIP" is accepted.
        if (!output.toLowerCase().endsWith(".zip")) {
            throw new Exception("output value must end with '.zip'");
        }
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        ZipOutputStream zos = null;
        try {
            fos = new FileOutputStream(output);
            bos = new BufferedOutputStream(fos);
            zos = new ZipOutputStream(bos);
            // Deflate levels run from 0 to 9, so 8 favours size over speed.
            zos.setLevel(COMPRESSION_LEVEL);
            zipEntry(sourceFile, sourcePath, zos);
            zos.finish();
        } finally {
            if (zos != null) {
                zos.close();
            }
            if (bos != null) {
                bos.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    private static void zipEntry(File sourceFile, String sourcePath, ZipOutputStream zos)
            throws Exception {
        if (sourceFile.isDirectory()) {
            File dirFile[] = sourceFile.listFiles();
            for (int i = 0; i < dirFile.length; i++) {
                zipEntry(dirFile[i], sourcePath, zos);
            }
        } else {
            BufferedInputStream bis = null;
            try {
                String filePath = sourceFile.getPath();
                // For example, sourcePath "/data/logs" (length 10) and file "/data/logs/a/b.txt"
                // give "a/b.txt", because the +1 skips the separator. When sourcePath is itself
                // the file, the lengths are equal and the bare file name is used instead.
                String entryName = filePath.length() > sourcePath.length()
                        ? filePath.substring(sourcePath.length() + 1, filePath.length())
                        : sourceFile.getName();
                bis = new BufferedInputStream(new FileInputStream(sourceFile));
                ZipEntry entry = new ZipEntry(entryName);
                entry.setTime(sourceFile.lastModified());
                // putNextEntry must come before the writes, and closeEntry ends the entry before
                // the next one starts.
                zos.putNextEntry(entry);
                int count;
                byte data[] = new byte[BUFFER_SIZE];
                while ((count = bis.read(data, 0, BUFFER_SIZE)) != -1) {
                    zos.write(data, 0, count);
                }
                zos.closeEntry();
            } finally {
                if (bis != null) {
                    bis.close();
                }
            }
        }
    }

    public static void unzip(String sourceZip, String destDir, boolean ignoreCase)
            throws Exception {
        FileInputStream fis = null;
        ZipInputStream zipIs = null;
        ZipEntry zipEntry = null;
        try {
            fis = new FileInputStream(sourceZip);
            zipIs = new ZipInputStream(fis);
            // Canonical paths resolve ".." and symbolic links, so the containment test compares
            // real locations.
            String destCanonical = new File(destDir).getCanonicalPath();
            while ((zipEntry = zipIs.getNextEntry()) != null) {
                String name = zipEntry.getName();
                if (ignoreCase) {
                    // Lower-casing happens before the check, so the name that is validated is the
                    // same one used to write.
                    name = name.toLowerCase();
                }
                File file = new File(destDir, name);

                // Reject entries that would be extracted outside the destination directory
                String fileCanonical = file.getCanonicalPath();
                // For example, with destDir "/out", an entry "../etc/x" resolves to "/etc/x" and
                // is rejected. Appending the separator also stops "/outside" from passing as a
                // child of "/out".
                if (!fileCanonical.equals(destCanonical)
                        && !fileCanonical.startsWith(destCanonical + File.separator)) {
                    throw new Exception("zip entry is outside of the target dir: " + name);
                }

                if (zipEntry.isDirectory()) {
                    File dir = new File(file.getAbsolutePath());
                    dir.mkdirs();
                } else {
                    // Archives need not hold separate directory entries, so the parent directories
                    // are created before writing the file.
                    File parent = new File(file.getParent());
                    parent.mkdirs();

                    unzipEntry(zipIs, file);
                }
            }
        } finally {
            if (zipIs != null) {
                zipIs.close();
            }
            if (fis != null) {
                fis.close();
            }
        }
    }

    protected static File unzipEntry(ZipInputStream zis, File outFile) throws Exception {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outFile);
            int len = 0;
            byte[] buf = new byte[BUFFER_SIZE];
            // ZipInputStream returns -1 at the end of the current entry, which leaves the stream
            // positioned for the next getNextEntry call in unzip.
            while ((len = zis.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
        } finally {
            if (fos != null) {
                fos.close();
            }
        }

        return outFile;
    }
}
