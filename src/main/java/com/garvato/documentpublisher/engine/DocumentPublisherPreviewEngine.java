/*
 * Builds a text outline of what a document generation would produce, instead of producing it. It
 * does this by overriding the two recursive activation steps of DocumentPublisherEngine so that
 * they append lines to a string. generate(IArtifact, boolean) sets the group flag, clears the text
 * and runs the inherited generate. That call does the cycle check and target lookup, then
 * dispatches into these overrides, so no template is loaded and no file or folder is touched. Each
 * call adds a header line for the artifact and one line per element, indented five spaces per
 * level.
 */
package com.garvato.documentpublisher.engine;

import com.garvato.documentpublisher.api.exceptions.FormatNotImplementedException;
import com.garvato.documentpublisher.api.exceptions.InvalidTemplateException;
import com.garvato.documentpublisher.api.exceptions.TemplateNodeException;
import com.garvato.documentpublisher.api.template.ITemplate.GenerationMode;
import com.garvato.documentpublisher.api.template.ITemplate.Target;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IManifestation;

import java.util.AbstractList;

/**
 * L'engine permet l'activation successive voir recursive des templates
 */
public class DocumentPublisherPreviewEngine extends DocumentPublisherEngine {
    private static final String NEWLINE = System.getProperty("line.separator");
    private static final String CLOSE = ")";
    private static final String EMPTY = "";
    private static final String INDENT = "     ";
    private static final String OPEN = " (";
    private static final String SEPARATOR = " - ";
    private static final String START = " -> ";
    private static final String TEMPLATE = " Document - Template ";
    /**
     * Holds the outline built so far; generate resets it to empty before each run, and the
     * overrides append to it.
     */
    private String result;

    @Override
    protected void activateTemplate(IArtifact selected, int level, GenerationMode mode, Target target,
            IModelElement toGenerate) {
        String template = ModelUtils.getFirstValueOfTag(selected, "DocumentPublisher.template");
        // At level 2 the header becomes ten spaces, then " -> ", the artifact name, " - ", the
        // mode, " Document - Template " and the template tag value.
        for (int i = 0; i < level; i++) {
            result += INDENT;
        }
        result += START + selected.getName() + SEPARATOR + mode + TEMPLATE + template + NEWLINE;

        for (int i = 0; i < level; i++) {
            result += INDENT;
        }
        // Only the one element given by the caller is listed, on its own line at the same
        // indentation.
        result += SEPARATOR + template + OPEN + toGenerate.getName() + CLOSE + NEWLINE;

        // A manifested element that is itself an artifact is previewed as a SLAVE document one
        // level deeper.
        if (toGenerate instanceof IArtifact) {
            activateTemplate((IArtifact) toGenerate, level + 1, GenerationMode.SLAVE, target);
        }
    }

    /**
     * Active un template. Active et parcours recursivement les elements décomposés
     * 
     * @param selected ArtifactDocument
     * @param level Niveau
     * @param mode Mode de génération
     * @param target Cible
     */
    @Override
    protected void activateTemplate(IArtifact selected, int level, GenerationMode mode, Target target) {
        String template = ModelUtils.getFirstValueOfTag(selected, "DocumentPublisher.template");
        for (int i = 0; i < level; i++) {
            result += INDENT;
        }
        result += START + selected.getName() + SEPARATOR + mode + TEMPLATE + template + NEWLINE;

        // Every element is listed, including those an embedded document takes from its
        // non-embedded ancestor.
        AbstractList<IModelElement> elementsToGenerate = getElementsToGenerate(selected);
        for (IModelElement toGenerate : elementsToGenerate) {
            for (int i = 0; i < level; i++) {
                result += INDENT;
            }
            result += SEPARATOR + template + OPEN + toGenerate.getName() + CLOSE + NEWLINE;
            // Each manifested artifact expands its own outline before the next element is listed,
            // so nested documents appear under the element line that names them.
            if (toGenerate instanceof IArtifact) {
                this.activateTemplate((IArtifact) toGenerate, level + 1, GenerationMode.SLAVE, target);
            }
        }

        boolean isGroup;
        // The roles are reversed from the base class: here the MASTER document takes the group
        // flag passed to generate, and all other documents read their own groupMode tag.
        if (mode == GenerationMode.MASTER) {
            isGroup = group;
        } else {
            isGroup = ModelUtils.hasTaggedValue(selected, "DocumentPublisher.groupMode");
        }
        if (isGroup) {
            // Generate embedded documents
            for (IModelElement nestedDoc : selected.getOwnedElement(IArtifact.class)) {
                this.activateTemplate((IArtifact) nestedDoc, level + 1, GenerationMode.EMBEDDED_GROUP, target);
            }
        } else {
            // Generate manifested element for each embedded document
            for (IManifestation manif : selected.getUtilized()) {
                // Sequence mode lists every owned artifact once per manifestation of this
                // document.
                for (IModelElement nestedDoc : selected.getOwnedElement(IArtifact.class)) {
                    this.activateTemplate((IArtifact) nestedDoc, level + 1, GenerationMode.EMBEDDED_SEQUENCE, target,
                            manif.getUtilizedElement());
                }
            }
        }
    }

    /**
     * @param selected ArtifactDocument
     * @param level Niveau
     * @throws FormatNotImplementedException exception
     * @throws InvalidTemplateException exception
     * @throws TemplateNodeException exception
     */
    @Override
    public void generate(IArtifact selected, int level) throws FormatNotImplementedException, InvalidTemplateException,
            TemplateNodeException {
        // The text is cleared before the inherited generate runs; if a manifestation cycle is
        // found, the result stays empty.
        result = EMPTY;
        super.generate(selected, level);
    }

    /**
     * @param selected ArtifactDocument
     * @param grouped group
     * @return String
     * @throws FormatNotImplementedException exception
     * @throws InvalidTemplateException exception
     * @throws TemplateNodeException exception
     */
    public String generate(IArtifact selected, boolean grouped) throws FormatNotImplementedException,
            InvalidTemplateException, TemplateNodeException {

        // The flag is set before generation because the MASTER-level override reads it.
        group = grouped;
        // Level 1 indents the top document by one step.
        this.generate(selected, 1);
        return result;

    }

}
