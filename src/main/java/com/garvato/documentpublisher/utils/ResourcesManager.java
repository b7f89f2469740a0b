/*
 * Singleton holding named string resources, the peer module, a temporary directory and a script
 * engine. getRessource looks in a local map first, then falls back to the module's configuration
 * parameters once setPeerMdac has been called. expandMacros uses those values to turn $MODULE_DIR
 * and $(GenRoot) prefixes, and relative paths, into paths under the module folder or the project
 * space.
 */
package com.garvato.documentpublisher.utils;

import com.garvato.modelio.api.modelio.Modelio;
import com.garvato.modelio.api.module.IPeerMdac;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.script.ScriptEngine;

public class ResourcesManager {
    // Singleton
    private static ResourcesManager INSTANCE = null;

    private File documentPublisherTempDir;

    private IPeerMdac mdac;

    private HashMap<String, String> map;

    private ScriptEngine jythonEngine;

    private ResourcesManager() {
        File objPath;

        try {
            // The installation path comes from the Modelio context; if that call throws, a fixed
            // path is used instead.
            objPath = Modelio.getInstance().getContext().getInstallationPath();
        } catch (Exception e) {
            objPath = new File("C:/work/toolkit3.5/factory/objingtool");
        }

        map = new HashMap<String, String>();
        map.put("objPath", objPath.getAbsolutePath());

        // Name of the logger configuration file.
        map.put("documentPublisherLoggerConfig", "config.log4j");
    }

    /**
     * "$MODULE_DIR/t.xml" becomes documentPublisherPath+"/t.xml", and "$(GenRoot)/out" becomes
     * projectSpace+"/out". Without a peer module, projectSpace is empty, so a relative "doc"
     * becomes File.separator+"doc".
     */
    public String expandMacros(String path) {
        String replacedPath = path;
        String projectSpace;
        if (mdac != null) {
            projectSpace = mdac.getConfiguration().getProjectSpacePath().getAbsolutePath();
        } else {
            projectSpace = "";
        }
      
        if (replacedPath.startsWith("$MODULE_DIR")){
            replacedPath = getRessource("documentPublisherPath")+replacedPath.substring("$MODULE_DIR".length());
        }
        if (replacedPath.startsWith("$(GenRoot)")){
            replacedPath = projectSpace+replacedPath.substring("$(GenRoot)".length());
        }
        File f = new File(replacedPath);
        // This also applies after a prefix has been expanded, so a relative module path is placed
        // under the project space as well.
        if (!f.isAbsolute()){
            replacedPath = projectSpace+File.separator+replacedPath;
        }
        return replacedPath;

    }

    public static ResourcesManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ResourcesManager();
        }
        return INSTANCE;
    }

    /**
     * Local entries win over module parameters of the same name; null when neither has the name or
     * no module is set.
     */
    public String getRessource(String name) {
        String ret = map.get(name);
        if (ret == null && mdac != null) {
            ret = mdac.getConfiguration().getParameterValue(name);
        }

        return ret;
    }

    public File getTempDirectory() throws IOException {
        if (documentPublisherTempDir == null) {
            // createTempFile reserves a unique name, and the file is then replaced by a directory
            // with that name. deleteOnExit can remove the directory only if it is empty when the
            // JVM exits.
            documentPublisherTempDir = File.createTempFile("DocumentPublisher", "");
            documentPublisherTempDir.delete();
            documentPublisherTempDir.mkdir();
            documentPublisherTempDir.deleteOnExit();
        }
        return documentPublisherTempDir;
    }

    public void setJythonEngine(ScriptEngine jythonEngine) {
        this.jythonEngine = jythonEngine;
    }

    public void setPeerMdac(IPeerMdac peerMdac) {
        this.mdac = peerMdac;
    }

    public void setRessource(String name, String value) {
        map.remove(name);
        map.put(name, value);
    }

    public ScriptEngine getJythonEngine() {
        return jythonEngine;
    }
}
