/* Replacement of the openxml4j variant the module calls, backed by Apache POI: a .docx package, read into memory. */
package org.openxml4j.opc;

import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.openxml4j.exceptions.OpenXML4JException;

public class Package {

    private final OPCPackage opc;
    private final String path;
    private final PackageAccess access;

    private Package(OPCPackage opc, String path, PackageAccess access) {
        this.opc = opc;
        this.path = path;
        this.access = access;
    }

    /**
     * Reads the package at path into memory; the file itself is written again only by a save of
     * a package opened with READ_WRITE.
     */
    public static Package open(String path, PackageAccess access) throws OpenXML4JException {
        try (InputStream in = new FileInputStream(path)) {
            return new Package(OPCPackage.open(in), path, access);
        } catch (Exception e) {
            throw new OpenXML4JException("Cannot open package " + path + ": " + e.getMessage());
        }
    }

    public OPCPackage getOPCPackage() {
        return this.opc;
    }

    public String getPath() {
        return this.path;
    }

    public PackageAccess getAccess() {
        return this.access;
    }
}
