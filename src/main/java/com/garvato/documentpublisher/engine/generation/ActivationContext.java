/*
 * Holds the state of one generation run: template parameters by name, revisions, document content,
 * generation mode, target format and a production counter. The current writer lives in a static
 * field, so all instances share it until dispose clears it. setTargetFormat saves the shared
 * writer and, with no mode yet or in MASTER mode, replaces it with a new one for the format; a
 * later setMode to any other mode brings the saved writer back.
 */
package com.garvato.documentpublisher.engine.generation;

import com.garvato.documentpublisher.api.template.ITemplate;
import com.garvato.documentpublisher.api.template.Revision;
import com.garvato.documentpublisher.api.template.TemplateParameter;
import com.garvato.documentpublisher.engine.generation.html.HtmlDoc;
import com.garvato.documentpublisher.engine.generation.odf.OdfDoc;
import com.garvato.documentpublisher.engine.generation.oxml.OpenXMLDoc;
import com.garvato.documentpublisher.utils.GenerationProgressBar;
import com.garvato.documentpublisher.utils.ResourcesManager;

import java.io.OutputStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;

import javax.script.ScriptEngine;

public class ActivationContext
{
    private AbstractList<ITemplate.DocumentContent> documentContent;
    /**
     * Per instance, unlike output: holds the writer that was current when setTargetFormat last ran
     * on this instance.
     */
    private AbstractDocument oldOutput;

    private static AbstractDocument output;
    /**
     * Keyed by parameter name, so adding a second parameter with the same name replaces the first.
     */
    private HashMap<String, TemplateParameter> param;
    private int productionCount;
    private AbstractList<Revision> revisions;
    private ITemplate.GenerationMode mode;

    private ITemplate.Target targetFormat;

    public ActivationContext()
    {
        this.param = new HashMap<String, TemplateParameter>();
        this.productionCount = 0;
    }

    public void addParameter(TemplateParameter templateParameter)
    {
        this.param.put(templateParameter.getName(), templateParameter);
    }

    /**
     * Always returns null, as does getLog, so callers need a null check before writing.
     */
    public OutputStream getCurrentErrorStream()
    {
        return null;
    }

    public AbstractDocument getCurrentOutput()
    {
        return output;
    }

    public AbstractList<ITemplate.DocumentContent> getDocumentContent()
    {
        return this.documentContent;
    }

    public OutputStream getLog()
    {
        return null;
    }

    public ITemplate.GenerationMode getMode()
    {
        return this.mode;
    }

    public TemplateParameter getParameter(String name)
    {
        return this.param.get(name);
    }

    public String getParameterValue(String name)
    {
        // Unknown name gives "", a non-empty effective value wins, and a null or empty effective
        // value falls back to the default; for example an effective value of "" with default "A4"
        // returns "A4".
        TemplateParameter parameter = param.get(name);
        String ret = "";
        if (parameter != null)
        {
            ret = parameter.getEffectiveValue();
            if (ret == null || ret.equals(""))
            {
                ret = parameter.getDefaultValue();
            }
        }
        return ret;
    }

    public AbstractList<TemplateParameter> getParameters()
    {
        // Builds a new list on each call, in the map's unspecified iteration order.
        return new ArrayList<TemplateParameter>(this.param.values());
    }

    public int getProductionCount()
    {
        return this.productionCount;
    }

    public AbstractList<Revision> getRevisions()
    {
        return this.revisions;
    }

    public ITemplate.Target getTargetFormat()
    {
        return this.targetFormat;
    }

    public void incrementProductionCount()
    {
        // The count is updated before the progress-bar status check runs.
        this.productionCount++;
        GenerationProgressBar.checkCanceledStatus();
    }

    public void setCurrentOutput(AbstractDocument out)
    {
        output = out;
    }

    public void setDocumentContent(AbstractList<ITemplate.DocumentContent> documentContent)
    {
        this.documentContent = documentContent;
    }

    public void setMode(ITemplate.GenerationMode mode)
    {
        this.mode = mode;

        // With a format already set, switching to a non-master mode drops the writer created by
        // setTargetFormat and reuses the one current before it.
        if (this.mode != ITemplate.GenerationMode.MASTER)
        {
            output = oldOutput;
        }
    }

    public void setRevisions(AbstractList<Revision> revisions)
    {
        this.revisions = revisions;
    }

    public void setTargetFormat(ITemplate.Target format)
    {
        this.targetFormat = format;

        // Saved before any replacement so setMode can restore it.
        this.oldOutput = output;

        // No mode set yet or master mode: create a new output for the target format
        if (this.mode == null || this.mode == ITemplate.GenerationMode.MASTER)
        {
            // A target value other than these three leaves output unchanged, and a null format
            // throws NullPointerException at the switch.
            switch (this.targetFormat)
            {
            case OPENXML:
                output = new OpenXMLDoc();
                break;

            case HTML:
                output = new HtmlDoc();
                break;

            case ODT:
                output = new OdfDoc();
                break;
            }
        }
    }

    public ScriptEngine getJythonEngine()
    {
        return ResourcesManager.getInstance().getJythonEngine();
    }

    /**
     * Static, so it clears the writer shared by every instance.
     */
    public static void dispose()
    {
        output = null;
    }
}
