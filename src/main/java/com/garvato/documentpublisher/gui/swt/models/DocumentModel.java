/*
 * Keeps an editable in-memory copy of a document artifact's settings for the SWT dialog. The
 * constructor reads them from an existing artifact's tagged values, notes, manifestations and
 * owned artifacts, or fills in defaults when there is no artifact. Setters and the list helpers
 * change only this copy, and saveModel writes it all back, first creating the artifact under the
 * owner namespace when the source is null or no longer valid. addManif and remove drop destroyed
 * elements, recompute manifestation cycles and notify every registered INotifListener. Template
 * parameter lists are kept per template and built the first time a template is looked up by name.
 */
package com.garvato.documentpublisher.gui.swt.models;

import com.garvato.documentpublisher.api.exceptions.InvalidTemplateException;
import com.garvato.documentpublisher.api.template.ITemplate;
import com.garvato.documentpublisher.api.template.ITemplate.DocumentContent;
import com.garvato.documentpublisher.api.template.Revision;
import com.garvato.documentpublisher.api.template.TemplateParameter;
import com.garvato.documentpublisher.engine.parser.DescriptionNoteParser;
import com.garvato.documentpublisher.engine.parser.RevisionNoteParser;
import com.garvato.documentpublisher.engine.parser.TemplateLoader;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.modelio.DiagramCreator;
import com.garvato.documentpublisher.utils.modelio.ManifestationCycleDetector;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.model.IModelingSession;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IManifestation;
import com.garvato.modelio.api.model.uml.statik.INameSpace;
import com.garvato.modelio.api.modelio.Modelio;
import com.garvato.modelio.api.utils.StereotypeFilter;
import com.garvato.modelio.api.utils.StereotypeNotFoundException;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class DocumentModel {
    
    /**
     * Joins DocumentContent names in the content tag, so [TOC, CONTENT] is saved as
     * "TOC|CONTENT|"; because "|" is a regex metacharacter, it is escaped with a backslash when
     * the tag is split.
     */
    private static String CONTENT_SEPARATOR = "|";
    private static String EMPTY = "";
    private static String NEWLINE = System.getProperty ("line.separator");
    
    private INameSpace artifactOwner;
    
    /**
     * Null when no manifestation cycle was found, otherwise a localized message holding one cycle
     * per line.
     */
    protected String cycles;
    
    /**
     * Ordered list of the document parts; the order is kept when saving and can be changed with
     * moveElementUp and moveElementDown.
     */
    protected AbstractList<DocumentContent> documentContent;

    protected AbstractList<IArtifact> embedded;

    protected boolean generateDiagram;

    protected boolean groupMode;

    /**
     * Overwritten by each call to getInstalledTemplates.
     */
    AbstractList<ITemplate> installed;

    protected AbstractList<IModelElement> manifs;
   
    protected String name;

    /**
     * One parameter list per template, created once in getTemplate(String), so edited values
     * survive switching to another template and back.
     */
    protected HashMap<ITemplate, AbstractList<TemplateParameter>> param;

    /**
     * Raw note content read from the artifact, used to seed template parameter effective values;
     * it is empty for a new document.
     */
    protected String properties;

    AbstractList<INotifListener> registered = new ArrayList<INotifListener>();

    protected boolean revisionMode;

    protected AbstractList<Revision> revisions;

    protected IArtifact source;
    
    protected String stylesheet;

    protected String targetDir;

    protected String targetFile;

    protected ITemplate template;

    public DocumentModel(IArtifact artifact, INameSpace owner) {
        param = new HashMap<ITemplate, AbstractList<TemplateParameter>>();
        source = artifact;
        artifactOwner = owner;

        // Must exist before loadDataFromArtifact runs, because that method appends the parsed
        // parts to it.
        documentContent = new Vector<ITemplate.DocumentContent>();

        if (artifact != null) {
            loadDataFromArtifact(artifact);
        } else {
            // Default values
            groupMode = false;
            generateDiagram = false;
            properties = EMPTY;
            name = EMPTY;
            targetDir = EMPTY;
            targetFile = EMPTY;
            template = null;
            manifs = new ArrayList<IModelElement>();
            embedded = new ArrayList<IArtifact>();
            revisionMode = false;
            revisions = new ArrayList<Revision>();
            // A new document lists the table of contents first, then the content.
            documentContent.add(DocumentContent.TOC);
            documentContent.add(DocumentContent.CONTENT);
            stylesheet = EMPTY;
        }
    }

    public void addManif(IModelElement elt) {
        // The document is never added as a manifestation of itself; duplicates are not checked
        // here.
        if (!elt.equals(source)) {
            checkManifAreStillValid();
            manifs.add(elt);

            // Update cycle data because the manifestation has changed
            computeCycles();
        }
    }

    /**
     * Removes manifested elements that are no longer valid. They are collected first and removed
     * afterwards, because removing inside the for-each loop would make the list iterator throw
     * ConcurrentModificationException.
     */
    private void checkManifAreStillValid() {
        if (manifs != null) {
            ArrayList<IModelElement> toRemove = new ArrayList<IModelElement>();

            for (IModelElement manifestedElement : manifs) {
                if (!manifestedElement.isValid()) {
                    // Element has been destroyed since the dialog has been
                    // opened,
                    // remove from the element list
                    toRemove.add(manifestedElement);
                }
            }

            for (IModelElement manifestedElement : toRemove) {
                manifs.remove(manifestedElement);
            }
        }
    }

    /**
     * Asks the detector for cycles starting from the source artifact and concatenates them, so two
     * cycles give two lines each ending with the line separator, wrapped in the error message. An
     * empty result becomes null so callers can test getCycles() against null. Listeners are
     * notified in both cases.
     */
    private void computeCycles() {
        cycles = EMPTY;
        ManifestationCycleDetector cd = new ManifestationCycleDetector();
        for (String cycle : cd.getManifCycles(this.getSource())) {
            cycles += cycle + NEWLINE;
        }
        if (cycles.length() > 0) {
            cycles = DocumentPublisherMessages.getString("documentPublisher.error.cycle", cycles);
        } else {
            cycles = null;
        }
        
        updateAllRegistered();
    }

    public boolean embeds(Object elt) {
        return embedded.contains(elt);
    }
    
    public String getCycles() {
        return cycles;
    }

    public AbstractList<DocumentContent> getDocumentContent() {
      return documentContent;
    }

    public AbstractList<IArtifact> getEmbedded() {
        return embedded;
    }

    public boolean getGenerateDiagram() {
        return generateDiagram;
    }

    /**
     * Reloads the template list from TemplateLoader on every call rather than reusing the cached
     * field.
     */
    public AbstractList<ITemplate> getInstalledTemplates() {
        TemplateLoader tl = new TemplateLoader();
        installed = tl.getTemplates();
        return installed;
    }

    public AbstractList<IModelElement> getManifestations() {
        checkManifAreStillValid();
        return manifs;
    }

    public String getName() {
        return name;
    }

    /**
     * Needs a selected template: param holds an entry for any template returned by
     * getTemplate(String), and the index must lie within that list.
     */
    public TemplateParameter getParameter(int index) {
        return param.get(template).get(index);
    }

    /**
     * Returns the map's own list, so edits to it are what saveModel serializes; without a
     * template, a new empty list is returned.
     */
    public AbstractList<TemplateParameter> getParameters() {
        if (template != null) {
            return param.get(template);
        }
        return new ArrayList<TemplateParameter>();
    }

    public String getProperties() {
        return properties;
    }

    public AbstractList<Revision> getRevisions() {
        return revisions;
    }

    public IArtifact getSource() {

        sourceIsStillValid();

        return source;
    }

    public String getStylesheet() {
      return stylesheet;
    }

    public String getTargetDir() {
        return targetDir;
    }

    public String getTargetFile() {
        return targetFile;
    }

    public ITemplate getTemplate() {
        return template;
    }

    /**
     * Returns null for a null or empty name and for a name matching no installed template, and
     * setTemplate stores that null. The first time a template is found, its parameters get their
     * effective values from the properties note and are stored in param; later lookups keep the
     * stored values.
     */
    private ITemplate getTemplate(String templateName) {

        // Check parameter
        if (templateName == null || templateName.equals(EMPTY)) {
            return null;
        }

        // Search among installed templates the one we have been asked for
        for (ITemplate tpt : getInstalledTemplates()) {

            if (templateName.equals(tpt.getTemplateName())) {

                // Create parameter list for this template if the list does not
                // exist yet
                if (!param.containsKey(tpt)) {

                    AbstractList<TemplateParameter> p = tpt.getParameters();

                    // Initialize template parameter effective value with the
                    // data parsed
                    // from the note associated to this document
                    DescriptionNoteParser dnp = new DescriptionNoteParser(properties);
                    dnp.initTemplateParameterEffectiveValues(p);

                    param.put(tpt, p);
                }
                return tpt;
            }
        }
        return null;
    }

    public boolean hasNestedDocument() {

        // True when the source owns at least one artifact stereotyped DocumentPublisher.Document.
        if (getSource().getOwnedElement(IArtifact.class).select(new StereotypeFilter("DocumentPublisher.Document")).size() > 0) {
            // Has nested documents
            return true;
        }
        return false;
    }

    public String installTemplate() throws InvalidTemplateException {
        TemplateLoader tl = new TemplateLoader();

        return tl.chooseAndInstallTemplate();
    }

    public boolean isGroupMode() {
        return groupMode;
    }

    public boolean isNestedDocument() {
        // A document is nested when its owner is itself an artifact and it carries the document
        // stereotype.
        if (getSource().getOwner() instanceof IArtifact && getSource().isStereotyped("DocumentPublisher.Document")) {
            return true;
        }
        return false;
    }

    public boolean isRevisionMode() {
        return revisionMode;
    }

    private void loadDataFromArtifact(IArtifact document) {
        groupMode = ModelUtils.hasTaggedValue(document, "DocumentPublisher.groupMode");

        generateDiagram = ModelUtils.hasTaggedValue(document, "DocumentPublisher.generateDiagram");
        properties = ModelUtils.getFirstNoteContent(document, "DocumentPublisher.properties");
        name = ModelUtils.getFirstValueOfTag(document, "DocumentPublisher.name");
        targetDir = ModelUtils.getFirstValueOfTag(document, "DocumentPublisher.targetDir");
        targetFile = ModelUtils.getFirstValueOfTag(document, "DocumentPublisher.targetFile");
        // Must run after properties is read, because getTemplate parses properties to initialize
        // the parameter values.
        template = getTemplate(ModelUtils.getFirstValueOfTag(document, "DocumentPublisher.template"));

        // Load manifestations of this document
        manifs = new ArrayList<IModelElement>();
        // getSource() already holds the artifact here, because the constructor sets source before
        // calling this method.
        for (IManifestation mnf : getSource().getUtilized()) {
            manifs.add(mnf.getUtilizedElement());
        }

        // Load embedded artifacts
        embedded = new ArrayList<IArtifact>();
        embedded.addAll(getSource().getOwnedElement(IArtifact.class));

        revisionMode = ModelUtils.hasTaggedValue(document, "DocumentPublisher.revisionMode");

        String noteContent = ModelUtils.getFirstNoteContent(document, "DocumentPublisher.revisionHistory");
        RevisionNoteParser rnp = new RevisionNoteParser();
        revisions = rnp.parseNoteContent(noteContent);

        // Parses the stored parts; "TOC|CONTENT|" splits into TOC and CONTENT, since split drops
        // the trailing empty string.
        String content = ModelUtils.getFirstValueOfTag(document, "DocumentPublisher.content");
        for (String s : content.split("\\" + CONTENT_SEPARATOR)) {
            try {
                // An unknown name makes valueOf throw; it is logged at debug level and skipped,
                // and a repeated name is added only once.
                DocumentContent dc = ITemplate.DocumentContent.valueOf(s);
                if (!documentContent.contains(dc)) {
                    documentContent.add(dc);
                }
            } catch (Exception e) {
                DocumentPublisherLogger.getInstance().debug(e);
            }
        }

        // After this we still must have at least CONTENT in the document
        // content parts
        if (!documentContent.contains(DocumentContent.CONTENT)) {
            // CONTENT is inserted at the front when it is missing, so a stored "TOC" yields
            // [CONTENT, TOC].
            documentContent.add(0, DocumentContent.CONTENT);
        }
        
        stylesheet = ModelUtils.getFirstValueOfTag(document, "DocumentPublisher.stylesheet");
    }

    public boolean manifests(Object elt) {
        checkManifAreStillValid();
        return manifs.contains(elt);
    }

    /**
     * Swaps the element with its successor, so B in [A, B, C] gives [A, C, B]; nothing changes
     * when the element is absent or already last.
     */
    public void moveElementDown(Object elt, AbstractList list) {
        int index = list.indexOf(elt);

        if (index > -1 && index + 1 < list.size()) {
            list.set(index, list.get(index + 1));
            list.set(index + 1, elt);
        }
    }

    /**
     * Swaps the element with its predecessor; an index of 0 (first) or -1 (absent) leaves the list
     * unchanged.
     */
    public void moveElementUp(Object elt, AbstractList list) {
        int index = list.indexOf(elt);

        if (index > 0) {
            list.set(index, list.get(index - 1));
            list.set(index - 1, elt);
        }
    }

    public void register(INotifListener elt) {
        registered.add(elt);
    }

    /**
     * Even when the element is not present, cycles are still recomputed and listeners notified.
     */
    public void remove(Object elt) {
        checkManifAreStillValid();
        manifs.remove(elt);

        // Update cycle data because the manifestation has changed
        computeCycles();
    }

    /**
     * Writes every field back to the artifact. Template name and parameter values are written only
     * when a template is chosen. The manifestation list is purged of destroyed elements before it
     * is stored. Document parts are joined with a trailing separator, and the revision history is
     * serialized last.
     */
    public void saveModel() throws StereotypeNotFoundException {
    
        // Create artifact if needed
        if (source == null || !sourceIsStillValid()) {
            IModelingSession session = Modelio.getInstance().getModelingSession();
            source = session.getModel().createArtifact("", artifactOwner, "DocumentPublisher.Document");
        }
    
        // Set document data
        ModelUtils.setTag(getSource(), "DocumentPublisher.groupMode", groupMode);
      
        ModelUtils.setTag(getSource(), "DocumentPublisher.generateDiagram", generateDiagram);
        ModelUtils.setFirstValueOfTag(getSource(), "DocumentPublisher.name", name);
        ModelUtils.setFirstValueOfTag(getSource(), "DocumentPublisher.targetDir", targetDir);
        ModelUtils.setFirstValueOfTag(getSource(), "DocumentPublisher.targetFile", targetFile);
    
        // Set template if one has been chosen
        if (template != null && !template.equals(EMPTY)) {
            ModelUtils.setFirstValueOfTag(getSource(), "DocumentPublisher.template", template.getTemplateName());
    
            // The parser is only used here to serialize parameter values, so it is built from an
            // empty note.
            DescriptionNoteParser dnp = new DescriptionNoteParser(EMPTY);
            ModelUtils.setFirstValueOfNote(getSource(), "DocumentPublisher.properties",
                    dnp.getNoteContentFromTemplateParameterEffectiveValues(param.get(template)));
        }
    
        // Save name into artifact filename
        source.setFileName(ModelUtils.getFileName(getSource()));
    
        // Set manifests
        checkManifAreStillValid();
        ModelUtils.setManifestations(getSource(), manifs);
    
        // Set embedded
        ModelUtils.setEmbedded(getSource(), embedded);
    
        // Set model element name
        getSource().setName(name);
    
        // Set document included content
        String content = EMPTY;
        for (DocumentContent dc : documentContent) {
            // Each part is followed by the separator, so the stored string always ends with "|"
            // unless the list is empty.
            content += dc + CONTENT_SEPARATOR;
        }
        ModelUtils.setFirstValueOfTag(getSource(), "DocumentPublisher.content", content);
    
        // Generate diagram if we have been asked to
        if (generateDiagram) {
            DiagramCreator.createDeploymentDiagram(getSource());
        }
        
        ModelUtils.setFirstValueOfTag(getSource(), "DocumentPublisher.stylesheet", stylesheet);
    
        // Save revisions
        RevisionNoteParser rnp = new RevisionNoteParser();
        String noteContent = rnp.getNoteContentFromRevisions(revisions);
        ModelUtils.setFirstValueOfNote(getSource(), "DocumentPublisher.revisionHistory", noteContent);
    
    }

    public void setDocumentContent(AbstractList<DocumentContent> documentContent) {
      this.documentContent = documentContent;
    }

    public void setGenerateDiagram(boolean generateDiagram) {
        this.generateDiagram = generateDiagram;
    }

    public void setGroupMode(boolean groupMode) {
        this.groupMode = groupMode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStylesheet(String stylesheet) {
      this.stylesheet = stylesheet;
    }

    public void setTargetDir(String targetDir) {
        this.targetDir = targetDir;
    }

    public void setTargetFile(String targetFile) {
        this.targetFile = targetFile;
    }

    /**
     * An empty or unknown name clears the selection to null.
     */
    public void setTemplate(String templateName) {
        this.template = getTemplate(templateName);
    }

    /**
     * False for a null source and for an artifact that has been destroyed in the model.
     */
    private boolean sourceIsStillValid() {

        if (source != null && source.isValid()) {
            return true;
        }

        return false;
    }

    /**
     * Summarizes only the scalar settings, one per line; lists, revisions and the stylesheet are
     * left out.
     */
    @Override
    public String toString() {
        String result = "name : " + name + NEWLINE;
        result += "target dir : " + targetDir + NEWLINE;
        result += "target file : " + targetFile + NEWLINE;
        result += "template : " + template + NEWLINE;
        result += "group mode : " + groupMode + NEWLINE;
        result += "properties : " + properties + NEWLINE;

        return result;
    }

    public void unregister(INotifListener elt) {
        registered.remove(elt);
    }

    /**
     * Calls update on each listener in registration order; computeCycles calls this after each
     * manifestation change.
     */
    public void updateAllRegistered() {
        sourceIsStillValid();
        for (INotifListener elt : registered) {
            elt.update();
        }
    }
}
