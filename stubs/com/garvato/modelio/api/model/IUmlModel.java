/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model;

import com.garvato.modelio.api.model.diagrams.IDeploymentDiagram;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.infrastructure.INote;
import com.garvato.modelio.api.model.uml.infrastructure.ITagParameter;
import com.garvato.modelio.api.model.uml.infrastructure.ITaggedValue;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IManifestation;
import com.garvato.modelio.api.model.uml.statik.INameSpace;
import com.garvato.modelio.api.model.uml.statik.IPackage;
import com.garvato.modelio.api.utils.NoteTypeNotFoundException;
import com.garvato.modelio.api.utils.StereotypeNotFoundException;
import com.garvato.modelio.api.utils.TagTypeNotFoundException;

/** The UML model of the session: its root and the element factory. */
public interface IUmlModel {
    IPackage getRoot();

    /** A stereotype name of null creates the element without stereotype. */
    IPackage createPackage(String name, INameSpace owner, String stereotypeName) throws StereotypeNotFoundException;

    IArtifact createArtifact(String name, INameSpace owner, String stereotypeName) throws StereotypeNotFoundException;

    IDeploymentDiagram createDeploymentDiagram(String name, IModelElement origin, String stereotypeName)
            throws StereotypeNotFoundException;

    INote createNote(String noteTypeName, IModelElement subject, String content) throws NoteTypeNotFoundException;

    ITaggedValue createTaggedValue(String tagTypeName, IModelElement annoted) throws TagTypeNotFoundException;

    ITagParameter createTagParameter(String value, ITaggedValue tag);

    IManifestation createManifestation();

    void deleteElement(IElement element);
}
