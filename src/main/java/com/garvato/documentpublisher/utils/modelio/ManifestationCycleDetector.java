/*
 * Walks depth-first from an artifact along manifestations that lead to artifacts stereotyped
 * DocumentPublisher.Document, and reports each cycle found. The docs list holds the current path:
 * an artifact is appended on entry and removed on exit. Reaching a document already on that path
 * records the cycle as text. Detected cycles pile up in one list across getManifCycles calls on
 * the same instance.
 */
package com.garvato.documentpublisher.utils.modelio;

import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IManifestation;

import java.util.AbstractList;
import java.util.ArrayList;

public class ManifestationCycleDetector {
    private AbstractList<String> detectedCycles;
    private AbstractList<IArtifact> docs = new ArrayList<IArtifact>();

    public ManifestationCycleDetector() {
        detectedCycles = new ArrayList<String>();
    }

    private void addNode(IArtifact art) {
        docs.add(art);
    }

    private void computeManifCycles(IArtifact art) {
        if (art == null) {
            return;
        }

        addNode(art);

        for (IManifestation manif : art.getUtilized()) {
            IModelElement elt = manif.getUtilizedElement();
            // Only document-stereotyped artifacts are followed; the starting artifact itself is
            // entered whatever its stereotype.
            if (elt instanceof IArtifact && elt.isStereotyped("DocumentPublisher.Document")) {
                if (docs.contains(elt)) {
                    String result = getCurrentCyclePath(elt);
                    detectedCycles.add(result);
                } else {
                    computeManifCycles((IArtifact)elt);
                }
            }

        }

        removeNode(art);
    }

    /**
     * Names run from the repeated member to the end of the path and then repeat it; with path A,
     * B, C and C manifesting B, the result is "B, C, B".
     */
    private String getCurrentCyclePath(IModelElement cycleMember) {
        boolean found = false;
        String result = "";
        for (int i = 0; i < docs.size(); i++) {
            IArtifact elt = docs.get(i);
            if (elt.equals(cycleMember)) {
                found = true;
            }
            if (found) {
                result += elt.getName() + ", ";
            }
        }
        result += cycleMember.getName();
        return result;
    }

    /**
     * The same growing list is returned every time, so it also holds cycles found by earlier
     * calls.
     */
    public AbstractList<String> getManifCycles(IArtifact art) {
        computeManifCycles(art);
        return detectedCycles;
    }

    private void removeNode(IArtifact art) {
        docs.remove(art);
    }
}
