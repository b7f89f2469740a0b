/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.diagram;

import java.util.Collection;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.geometry.Point;

/**
 * The bend points of a link, from its source to its destination.
 */
public interface ILinkPath {
    @Deprecated
    Collection<Point> getPoints();

    @Deprecated
    void setPoints(Collection<Point> points);

    @Deprecated
    void movePoint(int index, Point point);

    void movePoint(int index, AbsoluteBendpoint point);

    void removePoint(int index);

    Collection<AbsoluteBendpoint> getBendpoints();

    void setBendpoints(Collection<AbsoluteBendpoint> points);
}
