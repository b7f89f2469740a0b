package com.garvato.documentpublisher.engine.generation;

import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;

import java.util.HashMap;

/**
 * class used to store execution context of iterations activation rules.
 * 
 * This element contains a pointer to a "stack" of Context : <p>
 * - top is the reference to the most recent defined context<p>
 * - for each element of the hierarchy, a pointer refers to the previous context
 * level<p>
 * - hierarchy ends (first level) putting "null" as the previous of the current
 * context element.<p>
 * 
 * Each context stores two different information : <p>
 * - current element which is the base element of the current rule activation<p>
 * - list of all parameters (and theirs values) defined in the current context.
 * 
 */
public class IterationContext

{
    /**
     * Each instance is one level; the static top is shared, so only one stack exists at a time.
     */
    private IElement elt;
    private HashMap<String, Object> parameters;
    private IterationContext previous;
    private static IterationContext top;

    public IterationContext(IElement elt)
    {
        this.parameters = new HashMap<String, Object>();
        this.elt = elt;
        this.previous = null;
        // Only the first context built becomes top on its own; later ones have to be pushed with
        // addContext.
        if (IterationContext.top == null)
        {
            IterationContext.top = this;
        }
    }

    /**
     * add the specified context on the top of the stack
     */
    public void addContext(IterationContext ctx)
    {
        // The receiver is ignored: every instance pushes on the same static stack.
        ctx.previous = IterationContext.top;
        IterationContext.top = ctx;
    }

    /**
     * Access the top element of the stack
     */
    public IterationContext getCurrentContext()
    {
        return IterationContext.top;
    }

    /**
     * return the value of the parameter with a given id
     * 
     * The value is return by looking to the first element of the context stack.<br/>
     * If the parameter is not defined, the stack is searched until the
     * parameter is found<br/>
     * If the stack is explored without any found, the method returns null
     */
    public Object getParameterValue(String id)
    {
        IterationContext ctx;
        Object ret = null;
        // The search stops at the first non-null value, so a parameter set to null on an upper
        // level still lets a lower level's value show through.
        for (ctx = IterationContext.top; ret == null && ctx != null; ctx = ctx.previous)
        {
            ret = ctx.parameters.get(id);
        }
        return ret;
    }

    /**
     * Trace the current Stack of Context in the logger
     */
    public void printParameterList()
    {
        IterationContext ctx = IterationContext.top;
        int level = 0;
        DocumentPublisherLogger.getInstance().trace("-------------------------");
        while (ctx != null)
        {
            DocumentPublisherLogger.getInstance().trace("Level " + level + ":");
            for (String key : ctx.parameters.keySet())
            {
                DocumentPublisherLogger.getInstance().trace(key + " = " + ctx.parameters.get(key));
            }
            ctx = ctx.previous;
            level++;
        }
        DocumentPublisherLogger.getInstance().trace("-------------------------");
    }

    /**
     * remove the top of the stack, having as result setting
     * IterationContext.top to the previous level
     * 
     * It returns the current top removed element of the stack
     */
    public IterationContext removeContext()
    {
        IterationContext ctx = IterationContext.top;
        // Throws NullPointerException if the stack is empty; once the last level is popped, top is
        // null again.
        IterationContext.top = ctx.previous;
        return ctx;
    }

    /**
     * add the specified value on the top of the stack (for the specified id)
     */
    public void setParameter(String id, Object value)
    {
        // Throws NullPointerException when no context is on the stack.
        IterationContext.top.parameters.put(id, value);
    }

    @Override
    public String toString()
    {
        String ret = "";
        for (IterationContext ctx = IterationContext.top; ctx != null; ctx = ctx.previous)
        {
            // Builds the path from the bottom up, for example " -> A -> B" with B on top; each elt
            // must be an IModelElement or the cast fails.
            ret = " -> " + ((IModelElement) ctx.elt).getName() + ret;
        }
        return ret;
    }
}
