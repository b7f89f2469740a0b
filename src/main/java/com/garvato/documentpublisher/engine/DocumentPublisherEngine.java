/*
 * Turns document artifacts from the model into generated documents by loading each artifact's
 * template and activating it on the model elements the artifact manifests. generate checks for
 * manifestation cycles, reads the output format from a tag and starts a MASTER activation. That
 * pass resolves a stylesheet, the revision history and the content options, runs the template,
 * then recurses into the artifacts owned by the document: once each in group mode, or once per
 * manifested element in sequence mode. A missing output folder is created only after the user
 * confirms through a question dialog run on the SWT display thread. The protected group flag
 * decides grouping for embedded documents, and subclasses can override the protected activation
 * steps.
 */
package com.garvato.documentpublisher.engine;

import com.garvato.documentpublisher.api.exceptions.FormatNotImplementedException;
import com.garvato.documentpublisher.api.exceptions.InvalidTemplateException;
import com.garvato.documentpublisher.api.exceptions.TemplateNodeException;
import com.garvato.documentpublisher.api.template.ITemplate;
import com.garvato.documentpublisher.api.template.ITemplate.DocumentContent;
import com.garvato.documentpublisher.api.template.ITemplate.GenerationMode;
import com.garvato.documentpublisher.api.template.ITemplate.Target;
import com.garvato.documentpublisher.api.template.Revision;
import com.garvato.documentpublisher.engine.generation.ActivationContext;
import com.garvato.documentpublisher.engine.parser.RevisionNoteParser;
import com.garvato.documentpublisher.engine.parser.TemplateLoader;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.GenerationProgressBar;
import com.garvato.documentpublisher.utils.ResourcesManager;
import com.garvato.documentpublisher.utils.modelio.ManifestationCycleDetector;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IManifestation;

import java.io.File;
import java.net.URLClassLoader;
import java.util.AbstractList;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * L'engine permet l'activation successive voir recursive des templates
 */
public class DocumentPublisherEngine {
    /**
     * Document in group mode
     */
    protected boolean group;

    /**
     * Active un template
     * 
     * @param template Template
     * @param baseFile Chemin du document de base
     * @param targetFile Chemin du document cible
     * @param elements Liste d'ModelElements
     * @param mode Mode de génération
     * @param target Format de fichier
     * @param titleLevel Niveau de titre
     * @param docContent contenu du document
     * @param revisions historique des revisions
     */
    public void activateTemplate(ITemplate template, String baseFile, String targetFile,
            AbstractList<IModelElement> elements, GenerationMode mode, Target target, int titleLevel,
            AbstractList<DocumentContent> docContent, AbstractList<Revision> revisions)
            throws FormatNotImplementedException, TemplateNodeException {
        // An empty element list is rejected before any folder check or template call, so a
        // template is never activated with nothing to work on.
        if (elements.size() == 0) {
            throw new FormatNotImplementedException(
                    DocumentPublisherMessages.getString("documentPublisher.engine.noModelElement"));
        }

        // Activation runs only when the parent folder exists or was created after confirmation, or
        // when the target is the empty string. Otherwise the call returns without generating or
        // raising anything. For "out.docx" the parent is null, so the check returns false and
        // nothing is generated. The check sees the target path with its macros expanded.
        String expandedTargetFile = ResourcesManager.getInstance().expandMacros(targetFile);
        if (targetDirectoryExists(expandedTargetFile) || ("".equals(targetFile))) {
            targetFile = expandedTargetFile;
            baseFile = ResourcesManager.getInstance().expandMacros(baseFile);
            // Only the top-level MASTER pass updates the progress message, and it uses just the
            // file name of the target.
            if (mode == GenerationMode.MASTER) {
                File f = new File(targetFile);
                GenerationProgressBar.setMessage(
                        DocumentPublisherMessages.getString("documentPublisher.command.generate", f.getName()));
            }
            try {
                template.activate(baseFile, targetFile, elements, mode, target, titleLevel, docContent, revisions);
            } finally {
                // The shared activation context is disposed only after a MASTER activation, failed
                // or not; other modes leave it in place.
                if (mode == GenerationMode.MASTER) {
                    ActivationContext.dispose();
                }
            }
        }
    }

    /**
     * Active un template pour toutes les modelelements d'une manifestation
     * 
     * @param selected ArtifactDocument
     * @param level Niveau
     * @param mode Mode
     * @param target Format de fichier
     * @param toGenerate Element pour lequel la manifestation doit être faite
     * @throws FormatNotImplementedException exception
     * @throws InvalidTemplateException exception
     * @throws TemplateNodeException exception
     */
    protected void activateTemplate(IArtifact selected, int level, GenerationMode mode, Target target,
            IModelElement toGenerate) throws FormatNotImplementedException, InvalidTemplateException,
            TemplateNodeException {
        // Wraps the single manifested element in a one-element list so it can go through the
        // list-based activation.
        AbstractList<IModelElement> elementsToGenerate = new ArrayList<IModelElement>();
        elementsToGenerate.add(toGenerate);

        TemplateLoader tl = new TemplateLoader();
        ITemplate template = tl.getTemplate(selected);
        String targetFile = ModelUtils.getFileToGenerate(selected, mode);

        // Content options and revision history stay empty here; only the MASTER pass of the
        // six-argument variant fills them.
        @SuppressWarnings("rawtypes")
        AbstractList docContent = new ArrayList();
        @SuppressWarnings("rawtypes")
        AbstractList revisions = new ArrayList();

        // In MASTER mode this variant loads the template but activates nothing. In other modes the
        // target file is passed as the base file as well.
        try {
            if (mode != GenerationMode.MASTER) {
                activateTemplate(template, targetFile, targetFile, elementsToGenerate, mode, target, level, docContent,
                        revisions);
            }
        } finally {
            // The template's class loader is closed once activation is over, failed or not. If it
            // is not a URLClassLoader or closing fails, the exception is ignored.
            try {
                ((URLClassLoader) template.getClass().getClassLoader()).close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Active un template pour la première fois. Active et parcours recursivement les elements décomposés
     * 
     * @param selected ArtifactDocument
     * @param level Niveau
     * @param mode Mode
     * @param target Format de fichier
     * @throws FormatNotImplementedException exception
     * @throws InvalidTemplateException exception
     * @throws TemplateNodeException exception
     */
    protected void activateTemplate(IArtifact selected, int level, GenerationMode mode, Target target)
            throws FormatNotImplementedException, InvalidTemplateException, TemplateNodeException {
        String targetFile = ModelUtils.getFileToGenerate(selected, mode);
        String baseFile;

        // Outside MASTER mode the target file also serves as the base file, and no stylesheet
        // lookup is done.
        if (mode != GenerationMode.MASTER) {
            activateTemplate(selected, targetFile, targetFile, mode, target, level);
        } else {
            // The MASTER pass takes its stylesheet from the artifact's tag when that tag is set.
            baseFile = ModelUtils.getFirstValueOfTag(selected, "DocumentPublisher.stylesheet");

            if (baseFile == null || baseFile.equals("")) {
                DocumentPublisherLogger.getInstance()
                        .warn(DocumentPublisherMessages.getString("documentPublisher.engine.stylesheet"));

                // Without a tag value, a format-specific resource is tried. If it is null or a
                // single character, the path from the message bundle is used instead. Other
                // formats keep the empty or null value.
                switch (target) {
                case ODT:
                    baseFile = ResourcesManager.getInstance().getRessource("ODTStylesheet");
                    if (baseFile == null || baseFile.length() == 1) {
                        baseFile = DocumentPublisherMessages.getString("documentPublisher.stylesheets.odt");
                    }
                    break;
                case OPENXML:
                    baseFile = ResourcesManager.getInstance().getRessource("DOCXStylesheet");
                    if (baseFile == null || baseFile.length() == 1) {
                        baseFile = DocumentPublisherMessages.getString("documentPublisher.stylesheets.openXML");
                    }
                    break;
                case HTML:
                    baseFile = ResourcesManager.getInstance().getRessource("HTMLStylesheet");
                    if (baseFile == null || baseFile.length() == 1) {
                        baseFile = DocumentPublisherMessages.getString("documentPublisher.stylesheets.html");
                    }
                    break;
                default:
                    break;
                }
                // Writing the chosen stylesheet back to the tag means later runs read it from the
                // tag and skip this fallback and its warning.
                ModelUtils.setFirstValueOfTag(selected, "DocumentPublisher.stylesheet", baseFile);
            }
            // The path is expanded before the six-argument activation, and that activation expands
            // the base file again.
            baseFile = ResourcesManager.getInstance().expandMacros(baseFile);
            activateTemplate(selected, baseFile, targetFile, mode, target, level);
        }
    }

    /**
     * Active un template. Active et parcours recursivement les elements décomposés
     * 
     * @param selected ArtifactDocument
     * @param baseFile Chemin du document de base
     * @param targetFile Chemin du document cible
     * @param mode Mode
     * @param target Format
     * @param titleLevel Niveau de titre
     * @throws FormatNotImplementedException exception
     * @throws InvalidTemplateException exception
     * @throws TemplateNodeException exception
     */
    public void activateTemplate(IArtifact selected, String baseFile, String targetFile, GenerationMode mode,
            Target target, int titleLevel) throws FormatNotImplementedException, InvalidTemplateException,
            TemplateNodeException {
        // Embedded documents get the manifested elements of their nearest non-embedded ancestor,
        // so they work on the same elements as the main document.
        AbstractList<IModelElement> elementsToGenerate = getElementsToGenerate(selected);

        TemplateLoader tl = new TemplateLoader();
        ITemplate template = tl.getTemplate(selected);
        // A missing template is reported as an InvalidTemplateException before any output is
        // attempted.
        if (template == null) {
            throw new InvalidTemplateException(
                    DocumentPublisherMessages.getString("documentPublisher.engine.templateUnavailable"));
        }
        AbstractList<DocumentContent> documentContent = new ArrayList<DocumentContent>();
        AbstractList<Revision> revisions = new ArrayList<Revision>();

        // Revision history and content options are read only for the MASTER document; embedded
        // documents receive the empty lists made above.
        if (mode == GenerationMode.MASTER) {
            revisions = loadRevisionHistory(selected);

            // Options du document cible
            String content = ModelUtils.getFirstValueOfTag(selected, "DocumentPublisher.content");
            // The content tag holds option names separated by "|", and each name is matched
            // against the DocumentContent constants. A name given twice is added once. A name with
            // no matching constant is logged at debug level and skipped, so one bad name does not
            // stop generation.
            String[] parts = content.split("\\|");
            for (String part : parts) {
                try {
                    DocumentContent dc = DocumentContent.valueOf(part);
                    if (!documentContent.contains(dc)) {
                        documentContent.add(dc);
                    }
                } catch (Exception e) {
                    DocumentPublisherLogger.getInstance().debug(e);
                }
            }
        }
        try {
            // The document itself is activated before any embedded document below is visited.
            activateTemplate(template, baseFile, targetFile, elementsToGenerate, mode, target, titleLevel, documentContent,
                    revisions);
            boolean isGroup;
            // MASTER and SLAVE documents take grouping from their own groupMode tag; embedded
            // documents use the group field of this engine.
            if (mode == GenerationMode.MASTER || mode == GenerationMode.SLAVE) {
                // Generation de la partie document embarqué si besoin
                isGroup = ModelUtils.hasTaggedValue(selected, "DocumentPublisher.groupMode");
            } else {
                isGroup = group;
            }
            // Group mode activates each owned artifact once, at the next title level. Sequence mode
            // activates each owned artifact once per manifestation and passes that manifested element.
            // With 2 manifestations and 3 owned artifacts, sequence mode makes 6 calls and group mode
            // makes 3.
            if (isGroup) {
                // Recursive Generate embedded documents
                for (IModelElement nestedDoc : selected.getOwnedElement(IArtifact.class)) {
                    activateTemplate((IArtifact) nestedDoc, titleLevel + 1, GenerationMode.EMBEDDED_GROUP, target);
                }
            } else {
                // Manifestation and generate embedded document
                for (IManifestation manif : selected.getUtilized()) {
                    for (IModelElement nestedDoc : selected.getOwnedElement(IArtifact.class)) {
                        activateTemplate((IArtifact) nestedDoc, titleLevel + 1, GenerationMode.EMBEDDED_SEQUENCE, target,
                                manif.getUtilizedElement());
                    }
                }
            }
        } finally {
            // The loader is closed after the nested documents have run, failed or not; each of
            // them loads its own template through a new TemplateLoader.
            try {
                ((URLClassLoader) template.getClass().getClassLoader()).close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * @param selected ArtifactDocument
     * @param level Niveau
     * @throws FormatNotImplementedException exception
     * @throws InvalidTemplateException exception
     * @throws TemplateNodeException exception
     */
    public void generate(IArtifact selected, int level) throws FormatNotImplementedException, InvalidTemplateException,
            TemplateNodeException {
        ManifestationCycleDetector mcd = new ManifestationCycleDetector();

        // Generation runs only if no manifestation cycle is found from the selected artifact. With
        // a cycle the call returns without output, so the recursion through manifested artifacts
        // is never started on a cycle.
        if (mcd.getManifCycles(selected).size() == 0) {
            // Generation si pas cycle detecté
            Target target = Target.valueOf(ModelUtils.getFirstValueOfTag(selected, "DocumentPublisher.targetFile"));
            // The targetFile tag must hold the exact name of a Target constant, because
            // Target.valueOf throws IllegalArgumentException for any other string.
            activateTemplate(selected, level, GenerationMode.MASTER, target);
        }
    }

    /**
     * @param selected ArtifactDocument parent
     * @return Liste d'elements
     */
    @SuppressWarnings("unchecked")
    protected AbstractList<IModelElement> getElementsToGenerate(IArtifact selected) {
        AbstractList<IModelElement> toGenerate;

        // A non-embedded artifact collects the element of each of its manifestations, in
        // manifestation order. An artifact with no manifestations yields an empty list, which
        // later makes activation fail with FormatNotImplementedException.
        if (!ModelUtils.isEmbeddedDocument(selected)) {
            // Gestion du mode simple
            toGenerate = new ArrayList<IModelElement>();
            // Generation pour chaque élément manifesté
            for (IManifestation manif : selected.getUtilized()) {
                toGenerate.add(manif.getUtilizedElement());
            }
        } else {
            // Gestion du mode embedded
            IArtifact parent;
            // The owner of an embedded document is cast to IArtifact and resolved recursively
            // until a non-embedded artifact is reached.
            parent = (IArtifact) selected.getOwner();
            toGenerate = getElementsToGenerate(parent);
        }
        return toGenerate;
    }

    /**
     * @param selected ArtifactDocument courant
     * @return Liste des Revisions/Historique des revisions
     */
    private AbstractList<Revision> loadRevisionHistory(IArtifact selected) {
        // The first revisionHistory note on the artifact is handed to RevisionNoteParser, and its
        // result becomes the revision list.
        String noteContent = ModelUtils.getFirstNoteContent(selected, "DocumentPublisher.revisionHistory");
        RevisionNoteParser rnp = new RevisionNoteParser();
        return rnp.parseNoteContent(noteContent);

    }

    /**
     * @param title Titre
     * @param message Message
     * @return Boolean
     */
    private boolean openQuestion(String title, String message) {
        Display display = Display.getDefault();
        // The dialog answer is stored in a field of this local runnable because code run on the UI
        // thread cannot assign a local variable of this method.
        class QuestionRunnable implements Runnable {
            public String title;
            public String message;
            public Display display;
            public boolean ret;

            public QuestionRunnable(String title, String message, Display display) {
                this.title = title;
                this.message = message;
                this.display = display;
                this.ret = false;
            }

            @Override
            public void run() {
                Shell shell = display.getActiveShell();
                ret = MessageDialog.openQuestion(shell, title, message);
            }
        }

        // instance of the runnable class passing all parameters
        QuestionRunnable runnable = new QuestionRunnable(title, message, display);
        // syncExec blocks until run has finished on the display thread, so ret already holds the
        // answer when it is read below.
        display.syncExec(runnable);
        return runnable.ret;
    }

    /**
     * @param targetFile Document cible
     * @return Boolean
     */
    private boolean targetDirectoryExists(String targetFile) {
        // Starts false, so a path without a parent folder and a refused prompt both report that
        // the folder is not available.
        boolean ret = false;
        File file = new File(targetFile);

        File destinationFolder = file.getParentFile();
        // Test de l'existence du dossier destinataire
        if (destinationFolder != null) {
            // The user is asked before a missing folder is created, with the folder path appended
            // to the question; a "no" leaves the folder absent and returns false.
            if (!destinationFolder.exists()) {
                // Creation du dossier destinataire si son absence est confirmee
                ret = openQuestion(DocumentPublisherMessages.getString("documentPublisher.gui.swt.edit.document"),
                        DocumentPublisherMessages.getString("documentPublisher.gui.swt.edit.createFolder")
                                + destinationFolder + "?");
                if (ret) {
                    // Creates the folder together with any missing parent folders.
                    destinationFolder.mkdirs();
                    destinationFolder.mkdir();
                }
            } else {
                ret = true;
            }
        }
        return ret;
    }
}
