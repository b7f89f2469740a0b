/* Stand-in for the host's licence library: a licence manager that holds nothing. */
package com.garvato.modelio.auth;

import java.io.IOException;

/**
 * A connection to a licence server that grants nothing (see LicenseChecker).
 */
public final class LicenseManager {
    private LicenseManager() {
    }

    public static LicenseManager getNewInstance() throws IOException {
        return new LicenseManager();
    }

    /** Accepts null: nothing to release. */
    public static void release(LicenseManager manager) {
    }
}
