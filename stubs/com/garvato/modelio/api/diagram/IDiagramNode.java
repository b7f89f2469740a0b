/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.diagram;

import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;

public interface IDiagramNode {
    List<IDiagramNode> getNodes();

    void mask();

    Rectangle getBounds();

    /** A width or height of -1 keeps the current one. */
    void setBounds(Rectangle bounds);

    void fitToContent();
}
