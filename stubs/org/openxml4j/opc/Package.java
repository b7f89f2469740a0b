/* Replacement of the openxml4j variant the module calls, backed by Apache POI: a .docx package, read into memory. */
package org.openxml4j.opc;

import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.openxml4j.exceptions.OpenXML4JException;

public class Package {

    private final OPCPackage opc;

    private Package(OPCPackage opc) {
        this.opc = opc;
    }

    /** Reads the package at path into memory; the file itself is never written back. */
    public static Package open(String path, PackageAccess access) throws OpenXML4JException {
        try (InputStream in = new FileInputStream(path)) {
            return new Package(OPCPackage.open(in));
        } catch (Exception e) {
            throw new OpenXML4JException("Cannot open package " + path + ": " + e.getMessage());
        }
    }

    public OPCPackage getOPCPackage() {
        return this.opc;
    }
}
