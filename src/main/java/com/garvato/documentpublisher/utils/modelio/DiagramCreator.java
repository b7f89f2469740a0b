/*
 * Builds or reuses a deployment diagram named after a source artifact, hides every node already on
 * it, then lays out the artifact again from scratch. Nested document artifacts are stacked below
 * it and manifested elements in a column to its right, and manifestation links get hand-built
 * orthogonal paths. Placement recurses through unmaskArtifact, unmaskNestedArtifacts and
 * unmaskManifestedElements, which share the unmasked list so an artifact is placed at most once
 * and manifestation cycles end. All changes happen in one transaction that is committed only after
 * the diagram is saved and rolled back otherwise.
 */
package com.garvato.documentpublisher.utils.modelio;

import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.diagram.IDiagramHandle;
import com.garvato.modelio.api.diagram.IDiagramLink;
import com.garvato.modelio.api.diagram.IDiagramNode;
import com.garvato.modelio.api.diagram.InvalidDestinationPointException;
import com.garvato.modelio.api.diagram.InvalidPointsPathException;
import com.garvato.modelio.api.diagram.InvalidSourcePointException;
import com.garvato.modelio.api.model.IModelingSession;
import com.garvato.modelio.api.model.ITransaction;
import com.garvato.modelio.api.model.IUmlModel;
import com.garvato.modelio.api.model.InvalidTransactionException;
import com.garvato.modelio.api.model.diagrams.IDeploymentDiagram;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IManifestation;
import com.garvato.modelio.api.model.uml.statik.IModelTree;
import com.garvato.modelio.api.modelio.Modelio;
import com.garvato.modelio.api.utils.NameFilter;
import com.garvato.modelio.api.utils.ObList;
import com.garvato.modelio.api.utils.StereotypeFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class DiagramCreator {
    /**
     * Artifacts already placed during one diagram build; each createDeploymentDiagram call makes
     * its own DiagramCreator, so this list starts empty for every diagram.
     */
    private List<IArtifact> unmasked = new ArrayList<IArtifact>();

    private DiagramCreator() {
    }

    public static void createDeploymentDiagram(IArtifact source) {
        DiagramCreator dc = new DiagramCreator();
        IModelingSession session = Modelio.getInstance().getModelingSession();
        IUmlModel model = session.getModel();
        ITransaction t =
                session.createTransaction(DocumentPublisherMessages
                        .getString("documentPublisher.transaction.createDiagram"));

        // Exactly one deployment diagram under source.getproduct() matching the source's name is
        // reused; zero or several matches lead to a new diagram owned by source.
        ObList<IDeploymentDiagram> list =
                source.getproduct().select(IDeploymentDiagram.class).select(new NameFilter(source.getName()));
        try {
            IDeploymentDiagram diag =
                    list.size() == 1 ? list.get(0) : model.createDeploymentDiagram(
                            source.getName(), source, null);
            // A diagram that cannot be modified is left untouched, and because t is still set, the
            // finally block rolls the transaction back.
            if (diag.getElementStatus().isModifiable()) {
                IDiagramHandle rep = Modelio.getInstance().getDiagramService().getDiagramHandle(diag);
                try {
                    // Every existing node is masked first so that only what the steps below unmask
                    // stays visible.
                    for (IDiagramNode node : rep.getDiagramNode().getNodes()) {
                        node.mask();
                    }
                    AbsoluteBendpoint startAbsoluteBendpoint = new AbsoluteBendpoint(10, 10);
                    dc.unmaskArtifact(rep, source, startAbsoluteBendpoint, true);
                    rep.save();
                } finally {
                    // The handle is closed even when layout throws, before the exception reaches
                    // the catch blocks below.
                    rep.close();
                }
                session.commit(t);
                // Clearing t marks the transaction as committed so the finally block does not roll
                // it back.
                t = null;
                Modelio.getInstance().getEditionService().openEditor(diag);
            }
        } catch (InvalidTransactionException e) {
            // Here t is cleared, so no rollback is attempted for this transaction.
            t = null;
        } catch (Exception e) {
            // Any other failure is logged, and the still-set t causes a rollback.
            e.printStackTrace();
            DocumentPublisherLogger.getInstance().debug(e);
        } finally {
            // if transaction has not been committed -> rollback otherwise null
            if (t != null) {
                session.rollback(t);
            }
        }
    }

    private Rectangle unmaskArtifact(IDiagramHandle rep, IArtifact artifact, org.eclipse.draw2d.geometry.Point origin, boolean unmaskManif) throws InvalidSourcePointException,
            InvalidPointsPathException, InvalidDestinationPointException {
        return unmaskArtifact(rep, artifact, new AbsoluteBendpoint(origin), unmaskManif);
    }

    /**
     * Places the artifact node at origin, then its nested documents starting 5 right of origin and
     * just below the node, then, if asked, its manifested elements 200 right of the node's final
     * bounds. For example, a 100x40 node at (10,10) puts nested artifacts from (15,50) and
     * manifested elements from (310,10) when no fit occurs. The returned bounds take the taller of
     * the node and the manifested column.
     */
    private Rectangle unmaskArtifact(IDiagramHandle rep, IArtifact artifact, AbsoluteBendpoint origin, boolean unmaskManif) throws InvalidSourcePointException,
            InvalidPointsPathException, InvalidDestinationPointException {
        // Artifact
        unmasked.add(artifact);
        IDiagramNode dn = (IDiagramNode)rep.unmask(artifact, origin.x, origin.y).get(0);
        Rectangle baseRect = dn.getBounds();
        // Enfants
        AbsoluteBendpoint newAbsoluteBendpoint = new AbsoluteBendpoint(origin.x + 5, origin.y + baseRect.height);
        newAbsoluteBendpoint = unmaskNestedArtifacts(rep, artifact, newAbsoluteBendpoint);
        if (artifact.getOwnedElement(IArtifact.class).size() > 0) {
            // The node is resized around its children only when it owns artifacts, so a childless
            // node keeps its default bounds.
            dn.fitToContent();
        }
        Rectangle realBaseRect = dn.getBounds();
        // Elements manifestes
        if (unmaskManif) {
            newAbsoluteBendpoint.x = realBaseRect.x + realBaseRect.width + 200;
            newAbsoluteBendpoint.y = realBaseRect.y;
            Rectangle newRect = unmaskManifestedElements(rep, artifact, newAbsoluteBendpoint);
            if (newRect.height > realBaseRect.height) {
                realBaseRect.height = newRect.height;
            }
        }
        return realBaseRect;

    }

    private void unmaskManifestation(IDiagramHandle rep, IManifestation manif) throws InvalidSourcePointException, InvalidPointsPathException, InvalidDestinationPointException {
        // Both ends must already be on the diagram, because their first graphics are read for
        // bounds; the link is unmasked at the origin and rerouted afterwards.
        IDiagramLink link = (IDiagramLink)rep.unmask(manif, 0, 0).get(0);
        IModelElement dest = manif.getUtilizedElement();
        Rectangle destRect = ((IDiagramNode)rep.getDiagramGraphics(dest).get(0)).getBounds();
        IArtifact source = manif.getOwner();
        Rectangle sourceRect = ((IDiagramNode)rep.getDiagramGraphics(source).get(0)).getBounds();
        List<AbsoluteBendpoint> path = new ArrayList<AbsoluteBendpoint>();
        // A path is set only when the destination lies wholly to the right of the source;
        // otherwise the link keeps the route it got when it was unmasked.
        if (destRect.x > sourceRect.x + sourceRect.width) {
            AbsoluteBendpoint destAbsoluteBendpoint =
                    new AbsoluteBendpoint(destRect.x, destRect.y + destRect.height / 2);
            // When the destination's mid-height is above the source's bottom, a single horizontal
            // segment ends at the destination's left edge.
            if (destAbsoluteBendpoint.y < sourceRect.y + sourceRect.height) {
                AbsoluteBendpoint sourceAbsoluteBendpoint =
                        new AbsoluteBendpoint(sourceRect.x + sourceRect.width, destAbsoluteBendpoint.y);
                path.add(sourceAbsoluteBendpoint);
                path.add(destAbsoluteBendpoint);
            } else {
                // Otherwise the route drops from the source's bottom centre and turns right; for a
                // source at (10,10,100,40) and a destination at (310,80,100,20), the path is
                // (60,50), (60,90), (310,90).
                AbsoluteBendpoint sourceAbsoluteBendpoint =
                        new AbsoluteBendpoint(sourceRect.x + sourceRect.width / 2, sourceRect.y + sourceRect.height);
                AbsoluteBendpoint interAbsoluteBendpoint =
                        new AbsoluteBendpoint(sourceAbsoluteBendpoint.x, destAbsoluteBendpoint.y);
                path.add(sourceAbsoluteBendpoint);
                path.add(interAbsoluteBendpoint);
                path.add(destAbsoluteBendpoint);
            }
            LinkPath linkPath = new LinkPath(path);
            link.setPath(linkPath);
        }
    }

    /**
     * Stacks each manifested element of the artifact vertically from origin with 5-pixel gaps and
     * returns a rectangle at origin whose height is the sum of those heights and gaps, and whose
     * width stays 0.
     */
    private Rectangle unmaskManifestedElements(IDiagramHandle rep, IArtifact artifact, AbsoluteBendpoint origin) throws InvalidSourcePointException,
            InvalidPointsPathException, InvalidDestinationPointException {
        Rectangle baseRect = new Rectangle();
        baseRect.setLocation(origin);
        Rectangle newRect = new Rectangle();
        newRect.setLocation(baseRect.getLocation());

        for (IManifestation m : artifact.getUtilized()) {
            boolean unmaskLink = false;
            if (m.getUtilizedElement() instanceof IArtifact) {
                // An artifact that is already placed is not moved, but its manifestation link is
                // still drawn.
                if (!unmasked.contains(m.getUtilizedElement())) {
                    newRect = unmaskArtifact(rep, (IArtifact)m.getUtilizedElement(), newRect.getLocation(), true);
                }
                unmaskLink = true;
            } else {
                // The -1 size goes to setBounds along with the current position, and the bounds
                // are then read back so the stacking uses the node's real height.
                newRect.height = -1;
                newRect.width = -1;
                IModelElement target = m.getUtilizedElement();
                try {
                    IDiagramNode rec = (IDiagramNode)rep.unmask(target, newRect.x, newRect.y).get(0);
                    if (rec != null) {
                        rec.setBounds(newRect);
                        newRect = rec.getBounds();
                        unmaskLink = true;
                    }
                } catch (Exception e) {
                    // If placing the element fails, it is unmasked at the origin without layout,
                    // and the manifestation is then unmasked without a custom path.
                    rep.unmask(target, 0, 0);
                    unmaskLink = false;
                }
            }
            if (unmaskLink) {
                unmaskManifestation(rep, m);
            } else {
                rep.unmask(m, 0, 0);
            }
            // With element heights of 40 and 30, baseRect grows to 80 and the next element would
            // start 80 below origin.
            baseRect.height = baseRect.height + newRect.height + 5;
            newRect.y = newRect.y + newRect.height + 5;
        }

        return baseRect;
    }

    /**
     * Only owned artifacts stereotyped DocumentPublisher.Document are shown, each 5 below the
     * previous one's bottom and without their manifested elements. The returned point lies just
     * below the last one placed.
     */
    private AbsoluteBendpoint unmaskNestedArtifacts(IDiagramHandle rep, IArtifact artifact, AbsoluteBendpoint origin) throws InvalidSourcePointException, InvalidPointsPathException,
            InvalidDestinationPointException {
        AbsoluteBendpoint newAbsoluteBendpoint = new AbsoluteBendpoint(origin);

        for (Iterator<?> iterator = artifact.getOwnedElement(IArtifact.class).select(
                new StereotypeFilter("DocumentPublisher.Document")).iterator(); iterator.hasNext();) {
            IModelTree m = (IModelTree)iterator.next();
            if (!unmasked.contains(m)) {
                newAbsoluteBendpoint.y = newAbsoluteBendpoint.y + 5;
                Rectangle newRect = unmaskArtifact(rep, (IArtifact)m, newAbsoluteBendpoint, false);
                newAbsoluteBendpoint.y = newRect.y + newRect.height;
            }
        }

        return newAbsoluteBendpoint;
    }
}
