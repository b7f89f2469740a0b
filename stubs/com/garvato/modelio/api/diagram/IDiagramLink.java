/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.diagram;

public interface IDiagramLink {
    void setPath(ILinkPath path) throws InvalidSourcePointException, InvalidPointsPathException,
            InvalidDestinationPointException;
}
