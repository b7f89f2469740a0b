/* Stand-in for the host modeling tool: the host's part in loading and starting the module. */
package com.garvato.modelio.host;

import com.garvato.documentpublisher.impl.DocumentPublisherMdac;
import com.garvato.modelio.api.mdac.MdacException;
import com.garvato.modelio.api.model.extension.IModule;
import com.garvato.modelio.api.modelio.Modelio;
import com.garvato.modelio.host.model.Session;

import java.io.File;

import org.eclipse.swt.widgets.Display;

/**
 * Makes a modeling session, loads the module as the host does (construct, init, select) and starts
 * it. The licence stand-in refuses, so start shows the module's error dialog and returns false.
 * Module folder: system property module.dir (default target/module); project space: system
 * property project.dir (default target/project). Run on the SWT display thread.
 */
public final class ExampleHost {
    private ExampleHost() {
    }

    /**
     * Makes the session the host's one, gives the module its configuration, constructs it and
     * calls init() and select().
     */
    public static DocumentPublisherMdac loadModule(Session session, File moduleDir, File projectDir)
            throws MdacException {
        Modelio.getInstance().setModelingSession(session);
        MdacConfiguration configuration = new MdacConfiguration(moduleDir, projectDir);
        IModule module = session.create(IModule.class);
        Session.add(session.getProject(), "Installed", module);
        DocumentPublisherMdac mdac = new DocumentPublisherMdac(session, module, configuration);
        module.setName(mdac.getName());
        mdac.init();
        mdac.getSession().select();
        return mdac;
    }

    public static void main(String[] args) throws MdacException {
        Display display = Display.getDefault();
        DocumentPublisherMdac mdac = loadModule(new Session(), new File(System.getProperty("module.dir", "target/module")),
                new File(System.getProperty("project.dir", "target/project")));
        boolean started = mdac.getSession().start();
        System.out.println(mdac.getName() + " " + mdac.getVersion() + (started ? " started" : " not started"));
        display.dispose();
    }
}
