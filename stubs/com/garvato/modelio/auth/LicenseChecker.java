/* Stand-in for the host's licence library: a licence check that always refuses. */
package com.garvato.modelio.auth;

/**
 * No licence is ever granted: there is no server, key, setting or date that changes the answers.
 */
public final class LicenseChecker {
    private LicenseChecker() {
    }

    public static boolean isModelioLicenseValid() {
        return false;
    }

    /** Returns a nonzero code: refused. */
    public static int getFeatureLicense(String feature, int majorVersion, int minorVersion, int option) {
        return -1;
    }

    public static void freeLicense(String feature) {
    }
}
