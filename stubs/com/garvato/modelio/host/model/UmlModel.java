/* Stand-in for the host modeling tool: the element factory of its in-memory model. */
package com.garvato.modelio.host.model;

import com.garvato.modelio.api.model.IUmlModel;
import com.garvato.modelio.api.model.diagrams.IDeploymentDiagram;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.infrastructure.INote;
import com.garvato.modelio.api.model.uml.infrastructure.INoteType;
import com.garvato.modelio.api.model.uml.infrastructure.IStereotype;
import com.garvato.modelio.api.model.uml.infrastructure.ITagParameter;
import com.garvato.modelio.api.model.uml.infrastructure.ITagType;
import com.garvato.modelio.api.model.uml.infrastructure.ITaggedValue;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IManifestation;
import com.garvato.modelio.api.model.uml.statik.INameSpace;
import com.garvato.modelio.api.model.uml.statik.IPackage;
import com.garvato.modelio.api.utils.NoteTypeNotFoundException;
import com.garvato.modelio.api.utils.StereotypeNotFoundException;
import com.garvato.modelio.api.utils.TagTypeNotFoundException;

/** Creates elements in the session; names of stereotypes, tag types and note types come from its profiles. */
final class UmlModel implements IUmlModel {
    private final Session session;
    private final IPackage root;

    UmlModel(Session session, IPackage root) {
        this.session = session;
        this.root = root;
    }

    @Override
    public IPackage getRoot() {
        return root;
    }

    @Override
    public IPackage createPackage(String name, INameSpace owner, String stereotypeName) throws StereotypeNotFoundException {
        IStereotype s = stereotype(stereotypeName);
        return stereotyped(session.create(IPackage.class, name, owner, "OwnedElement"), s);
    }

    @Override
    public IArtifact createArtifact(String name, INameSpace owner, String stereotypeName) throws StereotypeNotFoundException {
        IStereotype s = stereotype(stereotypeName);
        return stereotyped(session.create(IArtifact.class, name, owner, "OwnedElement"), s);
    }

    @Override
    public IDeploymentDiagram createDeploymentDiagram(String name, IModelElement origin, String stereotypeName)
            throws StereotypeNotFoundException {
        IStereotype s = stereotype(stereotypeName);
        return stereotyped(session.create(IDeploymentDiagram.class, name, origin, "product"), s);
    }

    @Override
    public INote createNote(String noteTypeName, IModelElement subject, String content) throws NoteTypeNotFoundException {
        INoteType type = session.getNoteType(noteTypeName);
        if (type == null) {
            throw new NoteTypeNotFoundException("note type not found: " + noteTypeName);
        }
        INote note = session.create(INote.class, null, subject, "Descriptor");
        note.setContent(content);
        Session.set(note, "Model", type);
        return note;
    }

    @Override
    public ITaggedValue createTaggedValue(String tagTypeName, IModelElement annoted) throws TagTypeNotFoundException {
        ITagType type = session.getTagType(tagTypeName);
        if (type == null) {
            throw new TagTypeNotFoundException("tag type not found: " + tagTypeName);
        }
        ITaggedValue tag = session.create(ITaggedValue.class, null, annoted, "Tag");
        Session.set(tag, "Definition", type);
        return tag;
    }

    @Override
    public ITagParameter createTagParameter(String value, ITaggedValue tag) {
        ITagParameter parameter = session.create(ITagParameter.class, null, tag, "Actual");
        parameter.setValue(value);
        return parameter;
    }

    @Override
    public IManifestation createManifestation() {
        return session.create(IManifestation.class);
    }

    @Override
    public void deleteElement(IElement element) {
        ElementHandler.of(element).delete();
    }

    /** The stereotype of that name, null for a null name; checked before anything is created. */
    private IStereotype stereotype(String name) throws StereotypeNotFoundException {
        if (name == null) {
            return null;
        }
        IStereotype s = session.getStereotype(name);
        if (s == null) {
            throw new StereotypeNotFoundException("stereotype not found: " + name);
        }
        return s;
    }

    private static <T extends IModelElement> T stereotyped(T element, IStereotype stereotype) {
        if (stereotype != null) {
            Session.add(element, "Extension", stereotype);
        }
        return element;
    }
}
