/*
 * Reads a text file to a String, and writes a String to a file, always as UTF-8.
 */
package com.peltaria.basecompat.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileUtil {

    public static String readFile(File file) throws IOException {
        // The file is decoded as UTF-8, and reader closes the stream.
        return reader(new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8")));
    }

    /**
     * Reads the reader to its end, closes it and returns the lines joined by newlines.
     */
    public static String reader(BufferedReader reader) throws IOException {
        // Line endings are normalized to "\n" and the final line break is dropped. For example,
        // "a\r\nb\n" reads as "a\nb", and an empty file gives "".
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        } finally {
            // Closed in finally, so the reader is released even when readLine throws.
            reader.close();
        }
        return sb.toString();
    }

    public static boolean saveFile(File file, String content) {
        // Replaces any existing content, and try-with-resources closes the writer on every path.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            // Errors are printed and reported only through the false return, never thrown.
            e.printStackTrace();
            return false;
        }
    }
}
