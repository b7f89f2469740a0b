/* Stand-in for the host modeling tool: a module's configuration held in memory. */
package com.garvato.modelio.host;

import com.garvato.modelio.api.mdac.AbstractJavaMdac;
import com.garvato.modelio.api.module.IMdacConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Parameters in memory, starting from the defaults of the module descriptor (its
 * "parameter.&lt;Name&gt;=&lt;value&gt;" lines); the module folder and the project space are given.
 */
public class MdacConfiguration implements IMdacConfiguration {
    private static final String PARAMETER = "parameter.";

    private final File moduleResourcesPath;
    private final File projectSpacePath;
    private final Map<String, String> parameters = new HashMap<String, String>();

    public MdacConfiguration(File moduleResourcesPath, File projectSpacePath) {
        this.moduleResourcesPath = moduleResourcesPath.getAbsoluteFile();
        this.projectSpacePath = projectSpacePath.getAbsoluteFile();
        File descriptor = new File(this.moduleResourcesPath, AbstractJavaMdac.DESCRIPTOR);
        if (descriptor.isFile()) {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(descriptor)) {
                p.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            for (String key : p.stringPropertyNames()) {
                if (key.startsWith(PARAMETER)) {
                    parameters.put(key.substring(PARAMETER.length()), p.getProperty(key));
                }
            }
        }
    }

    @Override
    public String getParameterValue(String name) {
        return parameters.get(name);
    }

    @Override
    public void setParameterValue(String name, String value) {
        parameters.put(name, value);
    }

    @Override
    public File getModuleResourcesPath() {
        return moduleResourcesPath;
    }

    @Override
    public File getProjectSpacePath() {
        return projectSpacePath;
    }
}
