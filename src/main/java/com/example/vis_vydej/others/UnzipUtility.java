/*
 * Extracts a zip archive entry by entry into a target directory and refuses any entry whose
 * resolved path would land outside it. unzip walks the ZipInputStream and checks each path with
 * isInside. It creates directory entries itself and hands file entries to extractFile, which
 * copies the bytes of the current entry up to its end.
 */
package com.example.vis_vydej.others;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipUtility {
    private static final int BUFFER_SIZE = 4096;

    /**
     * Rozbała zip do určeného adresáru
     * @param zipFilePath File to unzip
     * @param destDirectory File wherein it should be unzipped to
     * @throws IOException
     */
    public void unzip(String zipFilePath, String destDirectory) throws IOException {
        File destDir = new File(destDirectory);
        if (!destDir.exists()) {
            // mkdir creates only the last path level, so the parent of destDirectory must already
            // exist.
            destDir.mkdir();
        }
        File baseDir = new File(destDirectory + File.separator);
        ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFilePath));
        try {
            ZipEntry entry = zipIn.getNextEntry();

            while (entry != null) {
                String filePath = destDirectory + File.separator + entry.getName();
                // An entry name such as ../x is rejected before anything is written; the finally
                // below closes the stream.
                if (!isInside(baseDir, new File(filePath))) {
                    throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
                }
                if (!entry.isDirectory()) {
                    // The parent directory of a file entry must already exist, for example from an
                    // earlier directory entry, or FileOutputStream fails.
                    extractFile(zipIn, filePath);
                } else {
                    File dir = new File(filePath);
                    dir.mkdir();
                }
                zipIn.closeEntry();
                entry = zipIn.getNextEntry();
            }
        } finally {
            zipIn.close();
        }
    }

    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Appending the separator stops sibling prefixes from matching: for base /data/out,
        // /data/out2/a fails the startsWith test while /data/out/a passes.
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        // The second test accepts the base directory itself, since /data/out plus a separator
        // equals /data/out/.
        return targetPath.startsWith(basePath) || (targetPath + File.separator).equals(basePath);
    }

    private void extractFile(ZipInputStream zipIn, String filePath) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
        byte[] bytesIn = new byte[BUFFER_SIZE];
        int read;
        // read returns -1 at the end of the current entry, not at the end of the whole archive,
        // and any existing file at the path is overwritten.
        try {
            while ((read = zipIn.read(bytesIn)) != -1) {
                bos.write(bytesIn, 0, read);
            }
        } finally {
            bos.close();
        }
    }
}
