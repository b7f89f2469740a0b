/*
 * Base class for the index generators. It provides an empty DOM document for a subclass to fill
 * with a Browser root, then serializes the finished tree to a file. The output is indented
 * ISO-8859-1 XML with a Browser doctype whose system identifier is browser.dtd, resolved relative
 * to the output file.
 */
package com.garvato.documentpublisher.engine.generation.html.xml;

import com.garvato.documentpublisher.engine.generation.DocumentPublisherGenerationException;
import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;

import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * A document browser is a table of content whose content is an XML tree.
 * This class creates a Document from scratch to write a browser definition
 */
public class XmlGenerator
{

    protected Document createXmlDocument()
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(true);

        // Returns a document with no root, so the caller must append exactly one root element
        // before saving.
        return new DocumentImpl();
    }

    protected void saveXmlDocument(Document doc, String filePath)
            throws DocumentPublisherGenerationException
    {
        // Try-with-resources closes the stream even when serialization throws.
        try (FileOutputStream fos = new FileOutputStream(filePath))
        {
            OutputFormat of = new OutputFormat("XML", "ISO-8859-1", true);
            of.setPreserveSpace(true);
            of.setIndent(1);
            of.setIndenting(true);
            of.setDoctype("Browser", "browser.dtd");
            XMLSerializer serializer = new XMLSerializer(fos, of);

            // As a DOM Serializer
            serializer.asDOMSerializer();
            // Serializes from the root element, so nodes added to the document outside that root
            // are not written.
            serializer.serialize(doc.getDocumentElement());
        }
        catch (IOException ioe)
        {
            // Any I/O failure, whether opening or writing the file, surfaces as a generation
            // exception that names the path.
            throw new DocumentPublisherGenerationException("Error generating "
                    + filePath);
        }
    }

}
