package com.garvato.documentpublisher.template.standard;

import com.garvato.documentpublisher.api.exceptions.FormatNotImplementedException;
import com.garvato.documentpublisher.api.exceptions.TemplateNodeException;
import com.garvato.documentpublisher.api.template.ITemplate;
import com.garvato.documentpublisher.api.template.Revision;
import com.garvato.documentpublisher.api.template.TemplateParameter;
import com.garvato.documentpublisher.engine.generation.AbstractDocument;
import com.garvato.documentpublisher.engine.generation.ActivationContext;
import com.garvato.documentpublisher.engine.generation.DocumentPublisherGenerationException;
import com.garvato.documentpublisher.engine.generation.IterationContext;
import com.garvato.documentpublisher.engine.generation.Styles;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.statik.IModelTree;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The template shipped with the module: one bookmarked section per element, holding the element's
 * description note and a table of its owned elements. It is packed alone in a jar of the template
 * folder and loaded by TemplateLoader, so it needs its public no-argument constructor.
 */
public class StandardTemplate implements ITemplate {
    private static final String NAME = "Standard";

    private static final String DESCRIPTION_NOTE = "description";

    private static final String TITLE = "Title";
    private static final String AUTHOR = "Author";
    private static final String VERSION = "Version";
    private static final String TOC_DEPTH = "TOC Depth";

    /**
     * Handed out as is by getParameters: the loader and the dialogs write the effective values
     * into these objects, and activate reads them back.
     */
    private AbstractList<TemplateParameter> parameters = new ArrayList<TemplateParameter>();

    public StandardTemplate() {
        this.parameters.add(new TemplateParameter(TITLE, "Title written on the first page and in the document properties", ""));
        this.parameters.add(new TemplateParameter(AUTHOR, "Author written under the title and in the document properties", ""));
        this.parameters.add(new TemplateParameter(VERSION, "Version written under the title and in the document properties", ""));
        this.parameters.add(new TemplateParameter(TOC_DEPTH, "Number of title levels in the table of contents", "3"));
    }

    /**
     * @param titleLevel The title level of the sections.
     */
    @Override
    public boolean activate(String templateFileName, String destination, AbstractList<IModelElement> artifacts,
            GenerationMode genMode, Target target, int titleLevel, AbstractList<DocumentContent> content,
            AbstractList<Revision> revisionHistory) throws FormatNotImplementedException, TemplateNodeException {
        ActivationContext ctx = new ActivationContext();
        // The target format first: with no mode yet it makes a new writer and saves the current
        // output, which a mode other than MASTER then restores.
        ctx.setTargetFormat(target);
        AbstractDocument newOutput = ctx.getCurrentOutput();
        ctx.setMode(genMode);
        ctx.setDocumentContent(content);
        ctx.setRevisions(revisionHistory);
        for (TemplateParameter param : this.parameters) {
            ctx.addParameter(param);
        }

        AbstractDocument out = ctx.getCurrentOutput();
        boolean close = false;
        String source = NAME;
        try {
            if (genMode == GenerationMode.MASTER) {
                out.createDocument(destination, templateFileName, false);
                out.setPropertiesFromContext(ctx);
                writeFrontMatter(ctx, out);
                close = true;
            } else if (out == null) {
                // The master document is already closed: it is opened again from the destination,
                // which the engine also passes as the base file.
                if (target == Target.HTML) {
                    throw new FormatNotImplementedException("An HTML publication cannot be reopened to append an embedded document: " + destination);
                }
                out = newOutput;
                ctx.setCurrentOutput(out);
                out.createDocument(destination, templateFileName, true);
                close = true;
            }

            if (genMode != GenerationMode.MASTER || content.contains(DocumentContent.CONTENT)) {
                // Every element starts a page of its own in a master document.
                boolean newPage = (genMode == GenerationMode.MASTER);
                for (IModelElement element : artifacts) {
                    source = element.getName();
                    writeElement(ctx, out, element, titleLevel, newPage);
                }
            }

            if (close) {
                out.closeDocument(destination);
                ActivationContext.dispose();
            }
        } catch (DocumentPublisherGenerationException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new TemplateNodeException(source, NAME, e.getMessage());
        }
        return true;
    }

    /**
     * Title block, revision table and the tables of contents, of figures and of tables, as the
     * content list asks.
     */
    private void writeFrontMatter(ActivationContext ctx, AbstractDocument out) throws DocumentPublisherGenerationException {
        String title = ctx.getParameterValue(TITLE);
        if (title != null && title.length() > 0) {
            out.createParagraph(title, Styles.paragraph.Soustitre, Styles.character.None, Styles.Alignment.CENTER, false);
            out.appendParagraph();
        }
        String subtitle = join(ctx.getParameterValue(VERSION), ctx.getParameterValue(AUTHOR));
        if (subtitle.length() > 0) {
            out.createParagraph(subtitle, Styles.paragraph.Normal, Styles.character.None, Styles.Alignment.CENTER, false);
            out.appendParagraph();
        }

        AbstractList<DocumentContent> content = ctx.getDocumentContent();
        if (content.contains(DocumentContent.REV)) {
            out.appendRevisionTable(ctx.getRevisions());
        }
        if (content.contains(DocumentContent.TOC)) {
            int depth;
            try {
                depth = Integer.parseInt(ctx.getParameterValue(TOC_DEPTH).trim());
            } catch (Exception e) {
                depth = 3;
            }
            out.appendTableOfContents(depth);
        }
        if (content.contains(DocumentContent.TOF)) {
            out.appendTableOfFigures();
        }
        if (content.contains(DocumentContent.TOT)) {
            out.appendTableOfTables();
        }
    }

    /**
     * One section: the element's name as title, its description note, and the table of its owned
     * elements when it has some.
     */
    private void writeElement(ActivationContext ctx, AbstractDocument out, IModelElement element, int titleLevel,
            boolean newPage) throws DocumentPublisherGenerationException {
        IterationContext it = new IterationContext(element);
        // The first context made is already on top; any other one is pushed.
        if (it.getCurrentContext() != it) {
            it.addContext(it);
        }
        try {
            DocumentPublisherLogger.getInstance().trace(NAME + it.toString());

            String name = element.getName();
            out.createSection(name, sectionStyle(titleLevel), Styles.character.None, Styles.Alignment.LEFT, newPage);
            // The section's bookmark, of the element's metaclass, lists the element in the model
            // index of an HTML publication.
            out.appendBookmark("_" + element.getIdentifier(), name, element.getMetaclassName(), null);
            out.appendSection(newPage);

            // The note is written in a comment zone naming the element and its note, so a DOCX
            // edited by a person can be read back into the model.
            String zone = element.getIdentifier() + " " + element.getMetaclassName() + " NOTE " + DESCRIPTION_NOTE;
            out.createParagraph("", Styles.paragraph.Normal, Styles.character.None, Styles.Alignment.LEFT, false);
            out.appendMultiLineCharacters(noteOf(element), Styles.paragraph.Normal, Styles.character.None,
                    Styles.Alignment.LEFT, zone);
            out.appendParagraph();

            if (element instanceof IModelTree) {
                List<IModelTree> owned = ((IModelTree) element).getOwnedElement();
                if (!owned.isEmpty()) {
                    out.createTable(3, true, true, Styles.table.ListeclaireAccent1, Styles.Alignment.LEFT);
                    writeRow(out, "Name", "Metaclass", "Description");
                    for (IModelTree child : owned) {
                        String description = noteOf(child);
                        int end = description.indexOf('\n');
                        writeRow(out, child.getName(), child.getMetaclassName(),
                                end < 0 ? description : description.substring(0, end).trim());
                    }
                    out.appendTable(true, "Elements owned by " + name);
                }
            }
            ctx.incrementProductionCount();
        } finally {
            it.removeContext();
        }
    }

    private void writeRow(AbstractDocument out, String... cells) throws DocumentPublisherGenerationException {
        for (int i = 0; i < cells.length; i++) {
            out.createTableCell(i);
            out.createParagraph(cells[i] == null ? "" : cells[i], Styles.paragraph.Normal, Styles.character.None,
                    Styles.Alignment.LEFT, false);
            out.appendParagraph();
            out.appendTableCell(i);
        }
    }

    private static String noteOf(IModelElement element) {
        String note = ModelUtils.getFirstNoteContent(element, DESCRIPTION_NOTE);
        return note == null ? "" : note;
    }

    private static Styles.section sectionStyle(int titleLevel) {
        return Styles.section.valueOf("Titre" + Math.max(1, Math.min(9, titleLevel)));
    }

    private static String join(String version, String author) {
        String ret = (version == null) ? "" : version.trim();
        if (author != null && author.trim().length() > 0) {
            ret = (ret.length() > 0) ? ret + " - " + author.trim() : author.trim();
        }
        return ret;
    }

    @Override
    public AbstractList<TemplateParameter> getParameters() {
        return this.parameters;
    }

    @Override
    public TemplateParameter getParameter(String paramName) {
        for (TemplateParameter param : this.parameters) {
            if (param.getName().equals(paramName)) {
                return param;
            }
        }
        return null;
    }

    @Override
    public String getTemplateDescription() {
        return "Standard template: a title page, the tables the document content asks for, then for each element a section with its description and the table of its owned elements.";
    }

    @Override
    public String getTemplateName() {
        return NAME;
    }
}
