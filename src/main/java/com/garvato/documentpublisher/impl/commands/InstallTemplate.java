/*
 * Lets the user pick a template and install it, logging the installed name or reporting an invalid
 * template in an error box. accept offers the command for any non-empty selection except on Linux,
 * and isActiveFor never disables it.
 */
package com.garvato.documentpublisher.impl.commands;

import com.garvato.documentpublisher.api.exceptions.InvalidTemplateException;
import com.garvato.documentpublisher.engine.parser.TemplateLoader;
import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.mdac.IMdac;
import com.garvato.modelio.api.mdac.commands.DefaultMdacContextualCommand;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.utils.ObList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

/**
 * This class offers a feature to install a template in Modelio.
 *
 */
public class InstallTemplate  extends DefaultMdacContextualCommand{

    /**
     * {@inheritDoc}
     * Accepts Install Template when something is selected and the system is not Linux.
     *
     */
    @Override
    public boolean accept(ObList<IElement> selectedElements, IMdac mdac) {
    	// The os.name check is an exact, case-sensitive comparison with Linux, so any other value,
    	// such as Mac OS X, passes.
    	if (selectedElements.size() > 0 && !System.getProperty("os.name").equals("Linux")) 
    		{return true;}
    	else
    		{return false;}
    }

    /**
     * {@inheritDoc}
     * <p>
     * Prompts the user to choose and install a template.
     *
     */
    @Override
    public void actionPerformed(ObList<IElement> selectedElements, IMdac mdac) {

        TemplateLoader tl = new TemplateLoader();
        try {
            // The selection itself is not used; TemplateLoader drives the choice, and a null
            // result logs nothing.
            String ret = tl.chooseAndInstallTemplate();
            if(ret != null) {
                DocumentPublisherLogger.getInstance().info(DocumentPublisherMessages.getString("documentPublisher.command.install", ret));
            }
        }
        catch(InvalidTemplateException e) {
            // The exception detail goes only to the debug log, while the user sees the generic
            // invalid-template message.
            DocumentPublisherLogger.getInstance().debug(e);
            showErrorBox(DocumentPublisherMessages.getString("documentPublisher.error.invalidTemplate"));
        }

    }

    /**
     * {@inheritDoc}
     * <p>
     * The command is always active.
     *
     */
    @Override
    public boolean isActiveFor(ObList<IElement> selectedElements, IMdac mdac) {
        return true;
    }

    /**
     * Displays a message box with an error message
     * @param message
     *              The error message
     */
    private void showErrorBox(String message) {
        Display display = Display.getCurrent();
        if(display == null) {
            display = Display.getDefault();
        }
        // The active shell of the chosen display is the parent. The message is set only when
        // non-null, while the title always comes from the install error key.
        MessageBox messageBox = new MessageBox(display.getActiveShell(), SWT.ICON_ERROR);
        if(message != null) {
            messageBox.setMessage(message);
        }
        messageBox.setText(DocumentPublisherMessages.getString("documentPublisher.error.install"));
        messageBox.open();
    }

}
