/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.mdac;

import com.garvato.modelio.api.mdac.commands.ActionLocation;
import com.garvato.modelio.api.mdac.commands.IMdacAction;
import com.garvato.modelio.api.mdac.propertiesPage.AbstractMdacPropertyPage;
import com.garvato.modelio.api.model.IModelingSession;
import com.garvato.modelio.api.model.extension.IModule;
import com.garvato.modelio.api.modelio.Version;
import com.garvato.modelio.api.module.IMdacConfiguration;
import com.garvato.modelio.host.model.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 * Base of a Java module. Name, version and description come from the module descriptor
 * (module.properties in the module folder: module.name, module.version, module.description),
 * and the module's profile is loaded into the stand-in session from the same file.
 */
public abstract class AbstractJavaMdac implements IMdac {
    /** Descriptor file name, in the module resources folder. */
    public static final String DESCRIPTOR = "module.properties";

    protected List<AbstractMdacPropertyPage> propertyPages = new ArrayList<AbstractMdacPropertyPage>();

    protected IParameterEditionModel parameterEditionModel;

    private final IMdacConfiguration configuration;
    private final String name;
    private final String description;
    private final Version version;
    private final Map<ActionLocation, List<IMdacAction>> actions = new EnumMap<ActionLocation, List<IMdacAction>>(ActionLocation.class);

    public AbstractJavaMdac(IModelingSession session, IModule module, IMdacConfiguration configuration) {
        this.configuration = configuration;
        File descriptor = new File(configuration.getModuleResourcesPath(), DESCRIPTOR);
        Properties p = new Properties();
        if (descriptor.isFile()) {
            try (InputStream in = new FileInputStream(descriptor)) {
                p.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.name = p.getProperty("module.name", getClass().getSimpleName());
        this.description = p.getProperty("module.description", "");
        this.version = new Version(p.getProperty("module.version", "0.0.0.0"));
        ((Session) session).loadProfile(p);
    }

    @Override
    public IMdacConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public Version getVersion() {
        return version;
    }

    @Override
    public void init() {
    }

    /** The "python" engine of javax.script, or null when none is installed. */
    @Override
    public ScriptEngine getJythonEngine() {
        return new ScriptEngineManager().getEngineByName("python");
    }

    protected void registerAction(ActionLocation location, IMdacAction action) {
        actions.computeIfAbsent(location, l -> new ArrayList<IMdacAction>()).add(action);
    }

    /** The actions registered at a location, in registration order. */
    public List<IMdacAction> getActions(ActionLocation location) {
        return actions.getOrDefault(location, new ArrayList<IMdacAction>());
    }

    public List<AbstractMdacPropertyPage> getPropertyPages() {
        return propertyPages;
    }
}
