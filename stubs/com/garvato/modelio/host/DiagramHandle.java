/* Stand-in for the host modeling tool: a diagram that records what is unmasked and linked. */
package com.garvato.modelio.host;

import com.garvato.modelio.api.diagram.IDiagramHandle;
import com.garvato.modelio.api.diagram.IDiagramLink;
import com.garvato.modelio.api.diagram.IDiagramNode;
import com.garvato.modelio.api.diagram.ILinkPath;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.statik.IManifestation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * The content of one diagram: nodes with bounds, and links (manifestations).
 * Nothing is drawn. Masking a node also hides its links. A new node is 100x50 at the point
 * given; fitToContent grows a node over the nodes unmasked after it.
 */
public class DiagramHandle implements IDiagramHandle {
    private final Node root;
    private final List<Object> graphics = new ArrayList<Object>();

    public DiagramHandle(IElement diagram) {
        this.root = new Node(diagram, new Rectangle(0, 0, -1, -1));
    }

    @Override
    public IDiagramNode getDiagramNode() {
        return root;
    }

    @Override
    public List<Object> unmask(IElement element, int x, int y) {
        List<Object> ret = new ArrayList<Object>();
        Object g = element instanceof IManifestation ? new Link(element) : new Node(element, new Rectangle(x, y, 100, 50));
        graphics.add(g);
        ret.add(g);
        return ret;
    }

    @Override
    public List<Object> getDiagramGraphics(IElement element) {
        List<Object> ret = new ArrayList<Object>();
        for (Object g : graphics) {
            if ((g instanceof Node && ((Node) g).element.equals(element))
                    || (g instanceof Link && ((Link) g).element.equals(element))) {
                ret.add(g);
            }
        }
        return ret;
    }

    @Override
    public void save() {
    }

    @Override
    public void close() {
    }

    public class Node implements IDiagramNode {
        private final IElement element;
        private final Rectangle bounds;

        Node(IElement element, Rectangle bounds) {
            this.element = element;
            this.bounds = bounds;
        }

        /** For the diagram's own node: the nodes shown. */
        @Override
        public List<IDiagramNode> getNodes() {
            List<IDiagramNode> ret = new ArrayList<IDiagramNode>();
            if (this == root) {
                for (Object g : graphics) {
                    if (g instanceof IDiagramNode) {
                        ret.add((IDiagramNode) g);
                    }
                }
            }
            return ret;
        }

        /** Hides the node and the links that end on it. */
        @Override
        public void mask() {
            graphics.remove(this);
            graphics.removeIf(g -> g instanceof Link && (((Link) g).manifestation().getOwner().equals(element)
                    || ((Link) g).manifestation().getUtilizedElement().equals(element)));
        }

        @Override
        public Rectangle getBounds() {
            return bounds.getCopy();
        }

        @Override
        public void setBounds(Rectangle r) {
            bounds.setLocation(r.x, r.y);
            if (r.width >= 0) {
                bounds.width = r.width;
            }
            if (r.height >= 0) {
                bounds.height = r.height;
            }
        }

        @Override
        public void fitToContent() {
            for (int i = graphics.indexOf(this) + 1; i > 0 && i < graphics.size(); i++) {
                if (graphics.get(i) instanceof Node) {
                    bounds.union(((Node) graphics.get(i)).bounds);
                }
            }
        }
    }

    public class Link implements IDiagramLink {
        private final IElement element;

        Link(IElement element) {
            this.element = element;
        }

        IManifestation manifestation() {
            return (IManifestation) element;
        }

        @Override
        public void setPath(ILinkPath path) {
        }
    }
}
