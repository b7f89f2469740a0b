package com.garvato.documentpublisher.engine.generation.html.utils;

import com.garvato.documentpublisher.engine.generation.DocumentPublisherGenerationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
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
        Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Unpacks a zip archive into a folder, keeping its tree.
     *
     * @param destinationDir folder to unpack into
     * @param zipFile path of the archive
     */
    public static void unzip(String destinationDir, String zipFile) throws DocumentPublisherGenerationException
    {
        try
        {
            ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile));
            try
            {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
                {
                    File target = new File(destinationDir, entry.getName());
                    target.getParentFile().mkdirs();
                    if (!entry.isDirectory())
                    {
                        Files.copy(zip, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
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
}
