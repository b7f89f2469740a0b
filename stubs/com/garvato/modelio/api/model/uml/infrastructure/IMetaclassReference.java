/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.infrastructure;

import com.garvato.modelio.api.utils.ObList;

public interface IMetaclassReference extends IModelElement {
    ObList<ITagType> getDefinedTagType();
    ObList<INoteType> getDefinedNoteType();
}
