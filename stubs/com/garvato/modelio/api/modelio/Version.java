/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.modelio;

/**
 * A module version: major.minor.build followed by the metamodel version, e.g. "1.0.00.2000".
 */
public class Version {
    private final int major;
    private final int minor;
    private final int build;
    private final int metamodel;

    /** Parses "major.minor.build.metamodel"; missing parts are 0. */
    public Version(String version) {
        int[] parts = new int[4];
        String[] s = version.trim().split("\\.");
        for (int i = 0; i < parts.length && i < s.length; i++) {
            parts[i] = Integer.parseInt(s[i].trim());
        }
        this.major = parts[0];
        this.minor = parts[1];
        this.build = parts[2];
        this.metamodel = parts[3];
    }

    public int getMajorVersion() {
        return major;
    }

    public int getMinorVersion() {
        return minor;
    }

    public int getMetamodelVersion() {
        return metamodel;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + String.format("%02d", build) + "." + metamodel;
    }
}
