/*
 * Mutable, list-backed path of absolute bendpoints handed to a diagram link. The deprecated
 * Point-based methods convert to and from the same list, so both views describe one sequence.
 */
package com.garvato.documentpublisher.utils.modelio;

import com.garvato.modelio.api.diagram.ILinkPath;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.geometry.Point;

public class LinkPath implements ILinkPath {

    List<AbsoluteBendpoint> points = new ArrayList<AbsoluteBendpoint>();

    public LinkPath() {
    }

    public LinkPath(Collection<AbsoluteBendpoint> points) {
        // The elements are added to this object's own list, so later changes to the passed
        // collection do not alter the path.
        this.points.addAll(points);
    }

    @Override
    @Deprecated
    public Collection<Point> getPoints() {
        // Fresh Points are built on every call, so changing them does not move the path.
        Collection<Point> oldPoints = new ArrayList<Point>();
        for (AbsoluteBendpoint p : points) {
            oldPoints.add(new Point(p.x, p.y));
        }
        return oldPoints;
    }

    @Override
    @Deprecated
    public void movePoint(int index, Point point) {
        movePoint(index, new AbsoluteBendpoint(point.x, point.y));
    }

    @Override
    public void removePoint(int index) {
        points.remove(index);
    }

    @Override
    @Deprecated
    public void setPoints(Collection<Point> points) {
        this.points.clear();
        for (Point p : points) {
            this.points.add(new AbsoluteBendpoint(p.x, p.y));
        }
    }

    @Override
    public String toString() {
        return points.toString();
    }

    @Override
    public Collection<AbsoluteBendpoint> getBendpoints() {
        // The internal list itself is returned, so edits made through it change this path.
        return points;
    }

    @Override
    public void movePoint(int index, AbsoluteBendpoint point) {
        // As with removePoint, an index outside the list throws IndexOutOfBoundsException.
        points.set(index, point);
    }

    @Override
    public void setBendpoints(Collection<AbsoluteBendpoint> points) {
        this.points.clear();
        this.points.addAll(points);

    }

}
