/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.infrastructure;

public interface INote extends IModelElement {
    INoteType getModel();
    String getContent();
    void setContent(String content);
    IModelElement getSubject();
}
