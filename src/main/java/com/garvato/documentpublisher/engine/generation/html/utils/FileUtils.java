package com.garvato.documentpublisher.engine.generation.html.utils;

import com.garvato.documentpublisher.engine.generation.DocumentPublisherGenerationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File copies for the HTML generation: pictures and stylesheet into the output folder, and the
 * browser support files unpacked there.
 */
public class FileUtils
{
    /**
     * Copies source to destination, replacing it.
     */
    public static void copy(File destination, File source) throws IOException
    {
        if (destination.getCanonicalFile().equals(source.getCanonicalFile()))
        {
            return;
        }
        InputStream in = new FileInputStream(source);
        try
        {
            write(in, destination);
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Unpacks a zip archive into a folder, keeping its tree.
     *
     * @param destinationDir folder to unpack into
     * @param zipFile path of the archive
     */
    public static void unzip(String destinationDir, String zipFile) throws DocumentPublisherGenerationException
    {
        File root = new File(destinationDir);
        try
        {
            ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile));
            try
            {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
                {
                    File target = new File(root, entry.getName());
                    // an entry may not leave the folder
                    if (!target.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator))
                    {
                        throw new IOException(entry.getName());
                    }
                    if (entry.isDirectory())
                    {
                        target.mkdirs();
                    }
                    else
                    {
                        target.getParentFile().mkdirs();
                        write(zip, target);
                    }
                }
            }
            finally
            {
                zip.close();
            }
        }
        catch (IOException e)
        {
            throw new DocumentPublisherGenerationException("Error unpacking " + zipFile + ": " + e.getMessage());
        }
    }

    private static void write(InputStream in, File destination) throws IOException
    {
        OutputStream out = new FileOutputStream(destination);
        try
        {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
        }
        finally
        {
            out.close();
        }
    }
}
