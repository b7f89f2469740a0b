/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.mdac.propertiesPage;

/**
 * The host's property table: a property page adds one row per call.
 */
public interface IMdacPropertyTable {
    void addProperty(String name, String value);

    void addProperty(String name, boolean value);
}
