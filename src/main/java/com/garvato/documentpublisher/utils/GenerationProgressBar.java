/*
 * Runs one document generation for an artifact as a JFace runnable with progress. For the duration
 * of run, the monitor is stored in a static field. That lets the static checkCanceledStatus and
 * setMessage, called from other code during generation, report progress and abort. Both are no-ops
 * while no monitor is set.
 */
package com.garvato.documentpublisher.utils;

import com.garvato.documentpublisher.api.exceptions.InterruptedGenerationException;
import com.garvato.documentpublisher.engine.DocumentPublisherEngine;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.model.uml.statik.IArtifact;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class GenerationProgressBar implements IRunnableWithProgress {

    private DocumentPublisherEngine engine = new DocumentPublisherEngine();

    private IArtifact source;

    /**
     * Static, so only one generation's monitor is tracked at a time.
     */
    private static IProgressMonitor monitor = null;

    public GenerationProgressBar(IArtifact source) {
        this.source = source;
    }

    /**
     * Never returns true: a cancelled monitor makes this throw, which unwinds the generation back
     * into run's catch block.
     */
    public static boolean checkCanceledStatus() {
        boolean ret = false;
        if (monitor != null) {
            ret = monitor.isCanceled();
            if (ret) {
                throw new RuntimeException("Generation Interrupted");
            }
        }
        return ret;
    }

    @Override
    public void run(IProgressMonitor monitor)
            throws InvocationTargetException, InterruptedException {
        GenerationProgressBar.monitor = monitor;
        try {
            monitor.beginTask("Initialization", IProgressMonitor.UNKNOWN);

            engine.generate(source, 1);
        } catch (Exception e) {
            e.printStackTrace();
            if (monitor.isCanceled()) {
                throw new InterruptedGenerationException();
            }
            DocumentPublisherLogger.getInstance().debug(e);
            throw new InterruptedException(e.getLocalizedMessage());
        } catch (OutOfMemoryError e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw new InterruptedException("Out of memory error");
        } finally {
            GenerationProgressBar.monitor = null;
        }
        // Reached only when generation completes without throwing.
        monitor.done();
    }

    public static void setMessage(String message) {
        if (monitor != null) {
            monitor.setTaskName(message);
        }
    }
}
