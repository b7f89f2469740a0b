package com.garvato.documentpublisher.engine.parser;

import com.garvato.documentpublisher.api.exceptions.InvalidTemplateException;
import com.garvato.documentpublisher.api.template.ITemplate;
import com.garvato.documentpublisher.api.template.TemplateParameter;
import com.garvato.documentpublisher.utils.ResourcesManager;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.modelio.Modelio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.channels.FileChannel;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

/**
 * The template loader can load a template from a Jar file
 */
public class TemplateLoader {
    private static final String EMPTY = "";

    private static final String TEMPLATE_PATH = "/res/templates";

    /**
     * copy src file to dest file
     * 
     * @param src
     * @param dest
     */
    private void copyFile(String src, String dest) throws InvalidTemplateException {
        FileChannel srcChannel = null;
        FileChannel destChannel = null;
        try {

            // Channels are closed in the finally block; a failure to open or copy is logged and
            // reported to the caller as an invalid template.
            srcChannel = new FileInputStream(src).getChannel();
            destChannel = new FileOutputStream(dest).getChannel();
            srcChannel.transferTo(0, srcChannel.size(), destChannel);
        } catch (IOException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new InvalidTemplateException(e.getMessage());
        } finally {
            try {
                if (srcChannel != null) {
                    srcChannel.close();
                }
            } catch (IOException e) {
                DocumentPublisherLogger.getInstance().debug(e);
            }
            try {
                if (destChannel != null) {
                    destChannel.close();
                }
            } catch (IOException e) {
                DocumentPublisherLogger.getInstance().debug(e);
            }
        }
    }

    /**
     * Gets entry namespace
     * 
     * @param entryName Arbitrary entry name
     * @return The entry namespace
     */
    private String getNamespace(String entryName) {
        // Slashes become dots first, so the lastIndexOf("/") below finds nothing and keeps the
        // whole name; "a/b/C.class" yields "a.b.C".
        String processedEntryName = entryName.replaceAll("/", "\\.");
        String separator = "/";
        int indexOfSlash = processedEntryName.lastIndexOf(separator);
        processedEntryName = processedEntryName.substring(indexOfSlash + 1);
        if (processedEntryName.endsWith(".class")) {
            // Strips the six characters of ".class", leaving a binary class name that the class
            // loader accepts.
            processedEntryName = processedEntryName.substring(0, processedEntryName.length() - 6);
        }
        return processedEntryName;
    }

    /**
     * Build the template class from a template jar file
     * 
     * @param f The template jar file
     * @return The template class
     * @throws InvalidTemplateException when a template cannot be loaded
     */
    public ITemplate getTemplate(File f) throws InvalidTemplateException {
        return getTemplateClassFromJar(f);
    }

    /**
     * Build the template class from a Modelio artifact
     * 
     * @param selected The Modelio artifact referencing the template
     * @return The template class
     * @throws InvalidTemplateException when a template cannot be loaded
     */
    public ITemplate getTemplate(IArtifact selected) throws InvalidTemplateException {
        // The tag names the template and the note holds property values; both are looked up on the
        // artifact.
        String tptName = ModelUtils.getFirstValueOfTag(selected, "DocumentPublisher.template");
        String properties = ModelUtils.getFirstNoteContent(selected, "DocumentPublisher.properties");

        if (tptName != null && !tptName.equals(EMPTY)) {
            // Every jar in the template folder is reloaded on each call, so each lookup builds new
            // instances and new class loaders.
            for (ITemplate tpt : getTemplates()) {
                if (tptName.equals(tpt.getTemplateName())) {
                    AbstractList<TemplateParameter> p = tpt.getParameters();

                    DescriptionNoteParser dnp = new DescriptionNoteParser(properties);
                    // Parameter values from the note are written into the matched template before
                    // it is returned.
                    dnp.initTemplateParameterEffectiveValues(p);

                    return tpt;
                }
            }
        }

        // Also thrown when the tag is missing or empty, or when no installed template has that
        // name.
        throw new InvalidTemplateException("Invalid template");
    }

    /**
     * @param jar the jar from which we create the template class
     * @return the template class that the jar contains
     * @throws InvalidTemplateException the invalid template exception
     */
    private ITemplate getTemplateClassFromJar(File jar) throws InvalidTemplateException {
        FileInputStream fileInputStream = null;
        JarInputStream jarInputStream = null;
        URLClassLoader classLoader = null;
        ITemplate ret = null;
        boolean handedOut = false;
        try {
            URI uri = jar.toURI();
            // Each jar gets its own loader with this class's loader as parent, so template classes
            // can resolve ITemplate and the rest of the API.
            classLoader = new URLClassLoader(new URL[] { uri.toURL() }, getClass().getClassLoader());

            fileInputStream = new FileInputStream(jar);
            jarInputStream = new JarInputStream(fileInputStream);

            JarEntry jarEntry = jarInputStream.getNextJarEntry();

            Class<?> metaclass;
            // Every class in the jar is loaded; if several implement ITemplate, the last one
            // reached wins and only that instance is returned.
            while (jarEntry != null) {
                if (jarEntry.getName().endsWith(".class")) {
                    String metaclassNamespace = getNamespace(jarEntry.getName());
                    metaclass = classLoader.loadClass(metaclassNamespace);
                    if (ITemplate.class.isAssignableFrom(metaclass)) {
                        // Needs a public no-argument constructor; otherwise the exception is
                        // turned into InvalidTemplateException below.
                        ret = (ITemplate) metaclass.newInstance();
                    }
                }
                jarEntry = jarInputStream.getNextJarEntry();
            }

            // Returns null when no class in the jar implements ITemplate; callers have to check
            // for it.
            handedOut = ret != null;
            return ret;
        } catch (IOException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new InvalidTemplateException();
        } catch (ClassNotFoundException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new InvalidTemplateException();
        } catch (InstantiationException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new InvalidTemplateException();
        } catch (IllegalAccessException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new InvalidTemplateException();
        } catch (NoClassDefFoundError e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new InvalidTemplateException();
        } finally {

            try {
                if (jarInputStream != null) {
                    jarInputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                // Without a template to return, nothing will use the loader, so its jar is
                // released here.
                if (!handedOut && classLoader != null) {
                    classLoader.close();
                }
            } catch (IOException e) {

            }
        }
    }

    /**
     * Get template list from the templates jars included in the templates path
     * 
     * @return A generated templates list or an empty list
     */
    public AbstractList<ITemplate> getTemplates() {
        String path = ResourcesManager.getInstance().getRessource("TemplatePath");
        // set path to default path if null or empty
        if (path == null || path.equals(EMPTY)) {
            // The default folder depends on the Modelio language, with "us" when the language
            // cannot be read.
            path = ResourcesManager.getInstance().getRessource("documentPublisherPath") + TEMPLATE_PATH;
            String language;
            try {
                language = Modelio.getInstance().getContext().getLanguage();
            } catch (Exception e) {
                language = "us";
            }
            path = path + "/" + language;
        }
        path = ResourcesManager.getInstance().expandMacros(path);

        File templatePath = new File(path);
        // create dir if not exist
        if (!templatePath.isDirectory()) {
            // Creating the folder keeps listFiles() from returning null when the folder is
            // missing.
            templatePath.mkdirs();
        }

        AbstractList<ITemplate> res = new ArrayList<ITemplate>();
        ITemplate tmp = null;
        // Every file is tried as a jar; files that fail to load, or that contain no template, are
        // skipped.
        for (File file : templatePath.listFiles()) {
            tmp = null;
            try {
                tmp = getTemplateClassFromJar(file);
            } catch (InvalidTemplateException e) {
                // ignore templates that cannot be loaded
            }
            if (tmp != null) {
                res.add(tmp);
            }
        }
        return res;
    }

    /**
     * @return the installed template name, null when the dialog is cancelled
     * @throws InvalidTemplateException
     */
    public String chooseAndInstallTemplate() throws InvalidTemplateException {
        Display display = Display.getCurrent();
        if (display == null) {
            display = Display.getDefault();
        }
        // Takes whatever shell is active as parent, on the current display or on the default one
        // when called off the UI thread.
        FileDialog dialog = new FileDialog(display.getActiveShell());
        dialog.setFilterExtensions(new String[] { "*.jar" });

        String result = dialog.open();
        if (result != null) {
            return installTemplate(new File(result));
        }

        // No name means the user cancelled the dialog.
        return null;
    }

    /**
     * Copy the new selected template into the template folder
     * 
     * @param newTemplate the new template to install
     * @return the installed template name
     * @throws InvalidTemplateException the invalid template exception
     */
    public String installTemplate(File newTemplate) throws InvalidTemplateException {
        String result = "";
        ITemplate tpt = getTemplateClassFromJar(newTemplate);
        if (tpt != null) {
            result = tpt.getTemplateName();
            try {
                ((URLClassLoader) tpt.getClass().getClassLoader()).close();
            } catch (Exception ex) {
                // nop
            }

            String destination = ResourcesManager.getInstance().getRessource("TemplatePath");
            // set path to default path if null or empty
            if (destination == null || destination.equals(EMPTY)) {
                destination = ResourcesManager.getInstance().getRessource("documentPublisherPath") + TEMPLATE_PATH;
                String language;
                try {
                    language = Modelio.getInstance().getContext().getLanguage();
                } catch (Exception e) {
                    // The same fallback language as getTemplates(), so both use the same folder.
                    language = "us";
                }
                destination = destination + "/" + language;
            }
            destination = ResourcesManager.getInstance().expandMacros(destination);

            File f = new File(destination);
            f.mkdirs();

            destination += File.separator + newTemplate.getName();

            String source = newTemplate.getAbsolutePath();

            // We copy the template only if it will not copy itself.
            if (!new File(source).equals(new File(destination))) {
                copyFile(source, destination);
            }
        } else {
            throw new InvalidTemplateException();
        }
        return result;
    }
}
