/*
 * Computes a CRC-32 checksum of a file's contents by streaming it through an 8 KB buffer,
 * returning it as a decimal string, or an empty string when opening or reading fails.
 */
package com.zalnotra.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public class FileCrcUtils {

    public static String getFileCrc(File file) {
        CRC32 crc32 = new CRC32();

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);

            byte[] bytes = new byte[8192];
            int byteCount;
            while ((byteCount = fileInputStream.read(bytes)) != -1) {
                crc32.update(bytes, 0, byteCount);
            }

            // getValue is unsigned, so the string holds 0 to 4294967295 with no padding; the
            // finally block still closes the stream before this value is returned.
            return crc32.getValue() + "";
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

}
