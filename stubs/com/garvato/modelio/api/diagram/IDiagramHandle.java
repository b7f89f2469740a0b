/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.diagram;

import com.garvato.modelio.api.model.uml.infrastructure.IElement;

import java.util.List;

/**
 * An open diagram: unmask shows an element (a node, or a link for a relation) and returns its
 * graphics.
 */
public interface IDiagramHandle {
    IDiagramNode getDiagramNode();

    List<Object> unmask(IElement element, int x, int y);

    List<Object> getDiagramGraphics(IElement element);

    void save();

    void close();
}
