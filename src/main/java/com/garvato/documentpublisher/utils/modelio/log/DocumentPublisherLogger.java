/*
 * Lazily creates one shared log4j logger for the "com.garvato.documentpublisher" category. If the
 * logger configuration file named by the resource manager exists, log4j is configured from it.
 * Otherwise a console appender at INFO and a file appender at ALL are attached in code, and the
 * openxml4j category shares that file appender.
 */
package com.garvato.documentpublisher.utils.modelio.log;

import com.garvato.documentpublisher.utils.ResourcesManager;
import com.garvato.modelio.api.modelio.Modelio;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.WriterAppender;

public class DocumentPublisherLogger
{
    public static final String LOG_NAME = "documentPublisher.log";
    private static Logger INSTANCE = null;
    public static final String DOCUMENTPUBLISHER = "com.garvato.documentpublisher";

    public static final String OPENXML = "org.openxml4j";

    private DocumentPublisherLogger()
    {

    }

    public static Logger getInstance()
    {
        // The first call sets up log4j; later calls return the same logger.
        if (INSTANCE == null)
            init();
        return INSTANCE;
    }

    private static void init() 
    {
    	String logConfig = 	ResourcesManager.getInstance().getRessource("documentPublisherPath") 
    						+ File.separator 
    						+ ResourcesManager.getInstance().getRessource("documentPublisherLoggerConfig");
    	File configFile = new File(logConfig);
    	if (configFile.exists()){
    		// With a configuration file, appenders and levels come only from that file.
    		PropertyConfigurator.configure(logConfig);
    		INSTANCE = Logger.getLogger(DOCUMENTPUBLISHER);
    	}
    	
    	else
    	{
    		INSTANCE = Logger.getLogger(DOCUMENTPUBLISHER);

            // OPENXML4J
            Logger openXMLLogger;
            PatternLayout patternLayout = new PatternLayout("%m%n");

            WriterAppender consoleAppender;
            try
            {
                Modelio.getInstance();
                consoleAppender = new org.apache.log4j.ConsoleAppender(patternLayout);
            }
            catch (RuntimeException e){
                consoleAppender = new org.apache.log4j.ConsoleAppender(patternLayout);
            }
            consoleAppender.setThreshold(Level.INFO);
            INSTANCE.addAppender(consoleAppender);

            try
            {
                String logPattern = "%d %-5p [%l] - %m %n";

                PatternLayout layout = new PatternLayout(logPattern);


                // Passing false truncates the file instead of appending. The relative name
                // resolves against the working directory.
                FileAppender fileAppender = new FileAppender(layout, LOG_NAME, false);
                fileAppender.setThreshold(Level.ALL);

                INSTANCE.addAppender(fileAppender);

                openXMLLogger = Logger.getLogger(OPENXML);
                openXMLLogger.addAppender(fileAppender);

            } 
            catch (IOException e)
            {
                // If the file cannot be opened, only the console appender is left, so this error
                // reaches the console alone.
                INSTANCE.error(e.getMessage());
            }
    	}
 
    }
}
