package com.garvato.documentpublisher.utils.modelio;

import com.garvato.documentpublisher.api.template.ITemplate;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.ResourcesManager;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.model.IModelingSession;
import com.garvato.modelio.api.model.ITransaction;
import com.garvato.modelio.api.model.IUmlModel;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.infrastructure.INote;
import com.garvato.modelio.api.model.uml.infrastructure.INoteType;
import com.garvato.modelio.api.model.uml.infrastructure.ITagParameter;
import com.garvato.modelio.api.model.uml.infrastructure.ITagType;
import com.garvato.modelio.api.model.uml.infrastructure.ITaggedValue;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IManifestation;
import com.garvato.modelio.api.modelio.Modelio;
import com.garvato.modelio.api.utils.NoteTypeNotFoundException;
import com.garvato.modelio.api.utils.ObList;
import com.garvato.modelio.api.utils.TagTypeNotFoundException;

import java.io.File;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Handle the Document Publisher stuff in the model elements
 */
public abstract class ModelUtils {

    /**
     * @param selected
     *            : the selected document.
     * @return the name of the file to be generated.
     */
    public static String getFileName(IArtifact selected) {
        return getFileToGenerate(selected, ITemplate.GenerationMode.MASTER);
    }

    /**
     * the name of the final generated file 
     * @param selected
     * @param mode
     * @return
     */
    public static String getFileToGenerate(IArtifact selected, ITemplate.GenerationMode mode) {
        String ret = "";

        // In MASTER mode the artifact's own tags are always used. In other modes an embedded
        // document resolves to its owner artifact, and this continues up the chain of owners until
        // it reaches one that is not embedded.
        if (mode != ITemplate.GenerationMode.MASTER && isEmbeddedDocument(selected)) {
            // Embedded document: generate the mother document file!
            ret = getFileToGenerate((IArtifact) selected.getOwner(), mode);
        } else {
            String targetDir = ModelUtils.getFirstValueOfTag(selected, "DocumentPublisher.targetDir");
            String targetFile = ModelUtils.getFirstValueOfTag(selected, "DocumentPublisher.name");
            String extension = ModelUtils.getFirstValueOfTag(selected, "DocumentPublisher.targetFile");

            // If any of the three tags is missing or empty, ret stays "" and macro expansion is
            // skipped.
            if (!targetDir.equals("") && !targetFile.equals("") && !extension.equals("")) {
                String realExtension = "";

                // valueOf throws IllegalArgumentException when the tag value is not a Target
                // constant name. A constant that is not listed here gets no extension.
                switch (ITemplate.Target.valueOf(extension)) {
                case OPENXML:
                    realExtension = ".docx";
                    break;
                case HTML:
                    realExtension = ".html";
                    break;
                case ODT:
                    realExtension = ".odt";
                    break;
                default:
                    break;
                }
                // For example, targetDir "out", name "spec" and target HTML give "out" + separator
                // + "spec.html", which is then macro-expanded.
                ret = targetDir + File.separator + targetFile + realExtension;
            }
        }
        // Only non-empty paths are passed to macro expansion; "" is returned as is.
        if (ret != null && ret.length() > 0) {
            ret = ResourcesManager.getInstance().expandMacros(ret);

        }
        return ret;
    }

    /**
     * Get the first note found on the given element.
     * 
     * @param element
     * @param noteName
     * @return the note with the given name stored on the given model element or null if there is none
     */
    public static INote getFirstNote(IModelElement element, String noteName) {
        INote note = null;
        ObList<INote> notes = element.getDescriptor();
        for (int i = 0; i < notes.size(); i++) {
            INote localNote = notes.get(i);
            INoteType type = localNote.getModel();
            // Compares the note type's name with contentEquals, so the match is exact and
            // case-sensitive. Notes that have no type are skipped.
            if (type != null && type.getName().contentEquals(noteName)) {
                note = localNote;
                break;
            }
        }
        return note;
    }

    /**
     * Get the content of the given note if it exists.
     * 
     * @param element
     * @param type
     * @return the content of the note if found
     */
    public static String getFirstNoteContent(IModelElement element, String type) {
        INote n = getFirstNote(element, type);
        if (n == null) {
            return "";
        }
        // The note's content is returned as is; "" stands for an absent note only.
        return n.getContent();
    }

    /**
     * Get the value of the first tag value whose type's name matches the given name on the given model element.
     * 
     * @param element
     * @param tagName
     * @return the first tagged value whose type's name matches the given name on the given model element.
     */
    public static ITaggedValue getFirstTaggedValue(IModelElement element, String tagName) {
        ITaggedValue tag = null;
        ObList<ITaggedValue> tags = element.getTag();
        for (int i = 0; i < tags.size(); i++) {
            ITaggedValue localTag = tags.get(i);
            ITagType tagDefinition = localTag.getDefinition();
            // Tagged values without a definition are skipped, and the first one whose definition
            // name matches exactly is returned.
            if (tagDefinition != null && tagDefinition.getName().contentEquals(tagName)) {
                tag = localTag;
                break;
            }
        }
        return tag;
    }

    /**
     * Get the value of the first tag value whose type's name matches the given name on the given model element.
     * 
     * @param element
     * @param tagName
     * @return the first parameter of that tagged value, or an empty string if there is none.
     */
    public static String getFirstValueOfTag(IModelElement element, String tagName) {
        String value;
        ITaggedValue tag = getFirstTaggedValue(element, tagName);
        // Returns "" both when the tag is absent and when it has no parameters, so callers cannot
        // tell these two cases apart.
        if (tag != null && tag.getActual().size() > 0) {
            value = tag.getActual().get(0).getValue();
        } else {
            value = "";
        }
        return value;
    }

    /**
     * Get the parameters of the tag value whose type's name matches the given name on the given model element.
     * 
     * @param element
     * @param tagName
     * @return the parameter values of the last matching tagged value, or null if none matches.
     */
    public static AbstractList<String> getParametersOfTag(IModelElement element, String tagName) {
        ObList<ITaggedValue> tags = element.getTag();
        AbstractList<String> parameters = null;
        // Does not stop at the first match: each matching tag replaces the list, so the values of
        // the last matching tag are returned. The result is null if nothing matches, and empty if
        // the matching tag has no parameters.
        for (ITaggedValue tag : tags) {
            ITagType tagDefinition = tag.getDefinition();
            if (tagDefinition != null && tagDefinition.getName().contentEquals(tagName)) {
                parameters = new ArrayList<String>(tag.getActual().size());
                for (ITagParameter parameter : tag.getActual()) {
                    parameters.add(parameter.getValue());
                }

            }
        }
        return parameters;
    }

    /**
     * The targetDir as a String
     * 
     * @param selected
     * @param mode
     * @return the targetDir, where the final file will be generated (relative to the model)
     */
    public static String getTargetDir(IArtifact selected, ITemplate.GenerationMode mode) {
        String ret = "";

        // Resolves the directory the same way getFileToGenerate does, so the two stay consistent
        // for embedded documents.
        if (mode != ITemplate.GenerationMode.MASTER && isEmbeddedDocument(selected) ) {
            // Embedded document: generate the mother document file!
            ret = getTargetDir((IArtifact) selected.getOwner(), mode);
        } else {
            ret = ModelUtils.getFirstValueOfTag(selected, "DocumentPublisher.targetDir");
        }
        if (ret != null && ret.length() > 0) {
            ret = ResourcesManager.getInstance().expandMacros(ret);

        }
        return ret;
    }

    /**
     * The targetdir as a String
     * 
     * @param selected
     * @return the targetdir as a String
     */
    public static String getTargetDir(IArtifact selected) {
        return getTargetDir(selected, ITemplate.GenerationMode.MASTER);
    }

    /**
     * Check if the model element bears a tagged value with the given tag type //TODO: should we check the tag value is
     * true ?
     * 
     * @param element
     * @param tagName
     * @return true if exists
     */
    public static boolean hasTaggedValue(IModelElement element, String tagName) {
        ITaggedValue tag = null;
        ObList<ITaggedValue> tags = element.getTag();
        for (int i = 0; i < tags.size() && tag == null; i++) {
            ITaggedValue localTag = tags.get(i);
            ITagType tagDefinition = localTag.getDefinition();
            if (tagDefinition != null && tagDefinition.getName().contentEquals(tagName)) {
                tag = localTag;
            }
        }
        if (tag != null) {
            return true;
        }
        return false;
    }

    /**
     * Check whether the document is embedded in another document
     * 
     * @param selected
     * @return true if the owner is an artifact and the document bears the document stereotype
     */
    public static boolean isEmbeddedDocument(IArtifact selected) {
        // Both conditions are required: an artifact owner without the stereotype, or the
        // stereotype without an artifact owner, is not embedded.
        if ((selected.getOwner() instanceof IArtifact) && selected.isStereotyped("DocumentPublisher.Document")) {
            return true;
        }
        return false;
    }

    /**
     * Define an embedded document
     * 
     * @param source
     * @param embedded
     */
    public static void setEmbedded(IArtifact source, AbstractList<IArtifact> embedded) {

        // All ownership changes happen in a single transaction and are committed together. An
        // empty list still commits an empty transaction.
        IModelingSession session = Modelio.getInstance().getModelingSession();
        ITransaction transaction = session.createTransaction(DocumentPublisherMessages.getString("documentPublisher.transaction.setEmbedded"));

        for (IArtifact artifact : embedded) {
            artifact.setOwner(source);
        }
        session.commit(transaction);

    }

    /**
     * Set the content of the first note of the given type on the given model element. If no note of the given type
     * exists, then it is created.
     * 
     * @param element
     * @param noteName
     * @param value
     */
    public static void setFirstValueOfNote(IModelElement element, String noteName, String value) {

        IModelingSession session = Modelio.getInstance().getModelingSession();
        IUmlModel model = session.getModel();
        ITransaction transaction = session.createTransaction(
                DocumentPublisherMessages.getString("documentPublisher.transaction.setFirstValueOfNote"));

        INote note = getFirstNote(element, noteName);
        if (note == null) {
            try {
                note = model.createNote(noteName, element, value);
            } catch (NoteTypeNotFoundException e1) {
                DocumentPublisherLogger.getInstance()
                        .error(DocumentPublisherMessages.getString("documentPublisher.error.createNote", noteName));
                DocumentPublisherLogger.getInstance().debug(e1);
            }
        } else {
            note.setContent(value);
        }
        session.commit(transaction);
    }

    /**
     * Set the value of the first tag value of the given type on the given model element. If no tag value exists, then
     * it is created. Any following tag parameter is deleted
     * 
     * @param element
     * @param tagName
     * @param value
     */
    public static void setFirstValueOfTag(IModelElement element, String tagName, String value) {

        IModelingSession session = Modelio.getInstance().getModelingSession();
        IUmlModel model = session.getModel();
        ITransaction transaction = session.createTransaction(
                DocumentPublisherMessages.getString("documentPublisher.transaction.setFirstValueOfTag"));

        ITaggedValue tag = getFirstTaggedValue(element, tagName);
        if (tag == null) {
            try {
                tag = model.createTaggedValue(tagName, element);
            } catch (TagTypeNotFoundException e) {
                DocumentPublisherLogger.getInstance()
                        .error(DocumentPublisherMessages.getString("documentPublisher.error.createTag", tagName));
                DocumentPublisherLogger.getInstance().debug(e);
                // Rolls back here because the code that follows needs a tag and would fail with
                // none.
                session.rollback(transaction);
                return;
            }
        }
        // An empty tag gets its first parameter created; otherwise the existing first parameter is
        // overwritten.
        if (tag.getActual().size() == 0) {
            model.createTagParameter(value, tag);
        } else {
            tag.getActual().get(0).setValue(value);
        }
        int nb = tag.getActual().size();
        // Removes parameters from the last index down to 1 so earlier indices stay valid while the
        // list shrinks; only the parameter at index 0, which holds the value just written, is
        // kept.
        for (int i = nb - 1; i > 0; i--) {
            tag.removeActual(tag.getActual().get(i));

        }
        session.commit(transaction);

    }

    /**
     * Change the manifestations of a document i.e. remove existing manifestations and create new ones for the given
     * elements
     * 
     * @param source
     *            the document to manifest
     * @param toManifest
     *            the list of elements to manifest
     */
    public static void setManifestations(IArtifact source, AbstractList<IModelElement> toManifest) {
        IModelingSession session = Modelio.getInstance().getModelingSession();
        IUmlModel model = session.getModel();

        ITransaction transaction = session.createTransaction(
                DocumentPublisherMessages.getString("documentPublisher.transaction.setManifestations"));

        // Every existing manifestation is detached first, and kept aside so it can be reused for
        // an element that is still wanted.
        AbstractList<IManifestation> oldManifs = new ArrayList<IManifestation>();
        for (IManifestation old : source.getUtilized()) {
            source.removeUtilized(old);
            oldManifs.add(old);
        }
        for (IModelElement newElt : toManifest) {
            boolean search = true;
            Iterator<IManifestation> iterator = oldManifs.iterator();
            while (iterator.hasNext() && search) {
                IManifestation oldManif = iterator.next();
                // An old manifestation whose utilized element matches is re-attached rather than
                // recreated. Removing it from oldManifs makes sure it is reused at most once and
                // keeps it from being deleted below.
                if (newElt.equals(oldManif.getUtilizedElement())) {
                    // Removing from the list while iterating is only allowed because the break
                    // that follows ends the loop before the iterator is used again.
                    oldManifs.remove(oldManif);
                    source.addUtilized(oldManif);
                    search = false;
                    break;
                }

            }
            // No old manifestation matched, so a new one is created and owned by the source
            // document.
            if (search) {
                IManifestation newManif = model.createManifestation();
                newManif.setOwner(source);
                newManif.setUtilizedElement(newElt);
            }
        }

        // Whatever is left over was not matched by any element in toManifest and is deleted from
        // the model.
        for (IManifestation oldManif : oldManifs) {
            model.deleteElement(oldManif);
        }
        session.commit(transaction);
    }

    /**
     * Add a tag with the given type if value equals true. Remove any tag with the given type if value equals false.
     * 
     * @param element
     * @param tagName
     * @param value
     */
    public static void setTag(IModelElement element, String tagName, boolean value) {

        IModelingSession session = Modelio.getInstance().getModelingSession();
        IUmlModel model = session.getModel();
        ITransaction transaction = session
                .createTransaction(DocumentPublisherMessages.getString("documentPublisher.transaction.setTag"));

        ITaggedValue tag = getFirstTaggedValue(element, tagName);
        if (value) {

            // When value is true and a tag of this type already exists, nothing changes; its
            // parameters are left as they are.
            if (tag == null) {
                try {
                    tag = model.createTaggedValue(tagName, element);
                } catch (TagTypeNotFoundException e) {
                    DocumentPublisherLogger.getInstance()
                            .error(DocumentPublisherMessages.getString("documentPublisher.error.createTag", tagName));
                    // A missing tag type is logged, but the transaction is still committed below.
                    DocumentPublisherLogger.getInstance().debug(e);

                }
                // else : do nothing; it is "created" :)

            }

        } else {
            // Deletes matching tags one at a time and searches again after each deletion, so that
            // every tag of this type is removed, not just the first.
            while (tag != null) {
                model.deleteElement(tag);
                tag = getFirstTaggedValue(element, tagName);
            }
        }
        session.commit(transaction);
    }

    /**
     * Update the content of the given model's note wuth the given model and rank. The rank is the position in the list
     * of the notes with the given model. If no such note exists, the note is created and its content is updated.
     * 
     * @param element
     *            the note's owner
     * @param type
     *            the note's model
     * @param noteIndex
     *            the index of the note in the list of notes on the model element with the given model
     * @param content
     *            the note's content
     */
    public static void setNoteContent(IModelElement element, String type, int noteIndex, String content) {

        // Counts matching notes from -1, so after the loop it holds (number of notes of this type)
        // - 1. With 2 such notes and noteIndex 4, foundNotes ends at 1.
        int foundNotes = -1;
        ObList<INote> notes = element.getDescriptor();
        for (int i = 0; i < notes.size(); i++) {
            INote localNote = notes.get(i);
            INoteType model = localNote.getModel();
            if (model != null && model.getName().contentEquals(type)) {
                foundNotes++;
                if (foundNotes == noteIndex) {
                    localNote.setContent(content);
                    return;
                }
            }
        }
        {
            try {
                // Creates empty notes until one exists at noteIndex; in the example above that is
                // 3 notes, at ranks 2, 3 and 4. Only the last one receives the content. A negative
                // noteIndex never matches and creates nothing.
                if (foundNotes < noteIndex) {
                    INote newNote = null;
                    // No transaction is opened in this method, so note creation and content
                    // changes rely on whatever transaction the caller holds.
                    IUmlModel factory = Modelio.getInstance().getModelingSession().getModel();
                    while (foundNotes < noteIndex) {
                        foundNotes++;
                        newNote = factory.createNote(type, element, "");
                    }
                    if (newNote != null) {
                        newNote.setContent(content);
                    }
                }
            } catch (NoteTypeNotFoundException e) {
                DocumentPublisherLogger.getInstance()
                        .error(DocumentPublisherMessages.getString("documentPublisher.error.createNote", type));
                DocumentPublisherLogger.getInstance().debug(e);
            }
        }
    }

    /**
     * Get the content of the given model's note wuth the given model and rank. The rank is the position in the list of
     * the notes with the given model.
     * 
     * @param element
     *            the note's owner
     * @param type
     *            the note's model
     * @param noteIndex
     *            the index of the note in the list of notes on the model element with the given model
     * @return the content of the note or an empty string if it was not found
     */
    public static String getNoteContent(IModelElement element, String type, int noteIndex) {

        int foundNotes = -1;
        INote note = null;
        ObList<INote> notes = element.getDescriptor();
        for (int i = 0; i < notes.size(); i++) {
            INote localNote = notes.get(i);
            INoteType model = localNote.getModel();
            if (model != null && model.getName().contentEquals(type)) {
                foundNotes++;
                if (foundNotes == noteIndex) {
                    note = localNote;
                    break;
                }
            }
        }
        // A missing note, including a negative or too-large index, yields "" rather than null.
        return note == null ? "" : note.getContent();
    }

    /** The deployment diagram stereotype. */
    public static final String DEPLOYMENT_DIAGRAM_STEREOTYPE = "deployment";
}
