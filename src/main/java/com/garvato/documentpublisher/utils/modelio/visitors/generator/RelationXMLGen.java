/*
 * Builds relations.xml, which lists, for each JoniGen-stereotyped metaclass under the "metamodel"
 * package of the current session, the navigable association ends it owns or inherits. The
 * constructor opens the output file and printer. generate() creates a DOM with a "document" root,
 * fills it through generateClassCode, serializes it with indentation into a string, writes that
 * through the printer and closes the file. Metaclasses are gathered in a name-sorted set, so the
 * output is alphabetical and each name appears once.
 */
package com.garvato.documentpublisher.utils.modelio.visitors.generator;

import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.statik.IAssociationEnd;
import com.garvato.modelio.api.model.uml.statik.IClass;
import com.garvato.modelio.api.model.uml.statik.IFeature;
import com.garvato.modelio.api.model.uml.statik.IGeneralization;
import com.garvato.modelio.api.model.uml.statik.IModelTree;
import com.garvato.modelio.api.model.uml.statik.IPackage;
import com.garvato.modelio.api.modelio.Modelio;
import com.garvato.modelio.api.utils.IObListFilter;
import com.garvato.modelio.api.utils.NameFilter;
import com.garvato.modelio.api.utils.ObList;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class is used to generate the relations.xml file.
 */
public class RelationXMLGen {

    /**
     * Buffer used when opening a stream
     */
    private BufferedWriter buffer = null;
    /**
     * DOM document and its "document" root element; both are set in generate before any helper
     * appends metaclass or relation nodes to them, and stay null until then.
     */
    private Document doc;
    private Element root;

    /**
     * File in which the generated XML is written.
     */
    private File file = null;

    /**
     * The printer the will allow the write in the stream.
     */
    private PrintWriter printer = null;

    /**
     * The constructor of the RelationXMLGen class.
     * @param path path to to store the relations.xml file
     */
    public RelationXMLGen(String path) throws IOException {
        // The output file is always named relations.xml inside the given directory; the printer
        // chain is built as in the constructor's helpers below.
        file = createFile(new StringBuilder(String.valueOf(path)).append("/relations.xml").toString());
        buffer = createBuffer(file);
        printer = createPrinter(buffer);
    }

    /**
     * Close the created stream.
     */
    private void closeFile() {
        printer.flush();
        printer.close();
    }

    /**
     * Create a buffer on a file.
     * @param theFile the file to be written
     * @return the created buffer
     */
    private BufferedWriter createBuffer(File theFile) throws IOException {
        BufferedWriter buff = null;
        try {
            // FileWriter creates the file or truncates an existing one; an IOException is logged
            // at debug level and passed on to the caller.
            buff = new BufferedWriter(new FileWriter(theFile));
        } catch (IOException e) {
            DocumentPublisherLogger.getInstance().debug(e);
            throw e;
        }
        return buff;
    }

    /**
     * Create a file from its path.
     * @param path path from the file to be created
     * @return the created file
     */
    private File createFile(String path) {
        return new File(path);
    }

    /**
     * Creates a printer corresponding to a given buffer.
     * @param theBuffer buffer from which we want a printer
     * @return the printer created
     */
    private PrintWriter createPrinter(BufferedWriter theBuffer) {
        PrintWriter print = null;
        if (theBuffer != null) {
            print = new PrintWriter(theBuffer);
        }
        return print;
    }

    public void generate() throws ParserConfigurationException, TransformerException {
        // Any exception from building, transforming or writing is passed on to the caller, once
        // the file is closed.
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            doc = docBuilder.newDocument();
            root = doc.createElement("document");
            doc.appendChild(root);
            generateClassCode();
            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            // The whole document is serialized into a string first, then written with a single
            // println before the file is closed.
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            printer.println(xmlString);
        } finally {
            closeFile();
        }
    }

    private void generateClassCode() {
        IPackage metamodelRoot = selectVisitEntryPoint();
        if (metamodelRoot != null) {
            List<IPackage> metamodelPkgs = getAllSubPackages(metamodelRoot);

            // The TreeSet orders metaclasses by name, and a class whose name is already present is
            // not added. For example, two packages each holding a class "Note" produce a single
            // metaclass element.
            Set<IModelTree> metaclasses = new TreeSet<IModelTree>(new Comparator<IModelTree>() {
                @Override
                public int compare(IModelTree o1, IModelTree o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
            // for each sub-package in the model
            for (IPackage metamodelPkg : metamodelPkgs) {
                // for all meta-classes
                for (IClass metaclass : metamodelPkg.getOwnedElement(IClass.class).select(new IObListFilter() {
                    public boolean select(IElement mc) {
                        // Keeps only classes carrying the JoniGen stereotype, and excludes those
                        // named Item, Object and PointOfView.
                        if (!((IClass) mc).getName().equals("Item") && !((IClass) mc).getName().equals("Object")
                                && !((IClass) mc).getName().equals("PointOfView")
                                && ((IClass) mc).isStereotyped("JoniGen")) {
                            return true;
                        }
                        return false;
                    }
                })) {
                    metaclasses.add(metaclass);
                }
            }

            for (IModelTree metaclass : metaclasses) {
                generateMethodComposition((IClass) metaclass);

            }
        } else {
            DocumentPublisherLogger.getInstance().error("Metamodel package not found.");
        }
    }

    private List<IPackage> getAllSubPackages(IPackage rootElt) {
        List<IPackage> ret = new ArrayList<IPackage>();
        // Collects every package below rootElt depth-first, in pre-order; rootElt itself is not
        // included, so classes owned directly by it are never listed.
        for (IModelTree pkg : rootElt.getOwnedElement(IPackage.class)) {
            ret.add((IPackage) pkg);
            ret.addAll(getAllSubPackages((IPackage) pkg));
        }
        return ret;
    }

    private void generateFeatures(IClass metaclass, Element m) {
        // Keeps only navigable ends that have exactly one opposite end whose owner has the JoniGen
        // stereotype. For example, an end "Owned" whose opposite end belongs to "Note" gives a
        // relation element with name "Owned" and output "Note".
        for (IFeature part : metaclass.getPart(IAssociationEnd.class)) {
            ObList<IAssociationEnd> opposite = ((IAssociationEnd) part).getOppositeEnds();
            if (opposite.size() == 1 && opposite.get(0).getOwner().isStereotyped("JoniGen")
                    && ((IAssociationEnd) part).isNavigable()) {
                // When the opposite end's owner is named Item, Object or PointOfView, the relation
                // is skipped and only logged at trace level.
                IClass oppositeElt = (IClass) opposite.get(0).getOwner();
                if (!oppositeElt.getName().equals("Item") && !oppositeElt.getName().equals("Object")
                        && !oppositeElt.getName().equals("PointOfView")) {
                    Element relation = doc.createElement("relation");
                    relation.setAttribute("name", part.getName());
                    relation.setAttribute("output", opposite.get(0).getOwner().getName());
                    m.appendChild(relation);
                } else {
                    DocumentPublisherLogger.getInstance()
                            .trace("Relation " + part.getName() + " between " + m.getAttribute("name") + " and "
                                    + opposite.get(0).getOwner().getName() + " ignored");
                }
            }
        }
    }

    /**
     * The metaclass element is appended to the root first and then filled: its own relations are
     * written, then inherited ones, so inherited relations always follow the class's own.
     */
    private void generateMethodComposition(IClass metaclass) {
        Element m = doc.createElement("metaclass");
        m.setAttribute("name", metaclass.getName());
        root.appendChild(m);
        generateFeatures(metaclass, m);
        generateParents(metaclass, m);
    }

    // Inherited relations are listed under the metaclass element too.
    private void generateParents(IClass metaclass, Element m) {
        // Recurses through each generalization to all supertypes; a supertype reachable along two
        // generalization paths has its relations appended once per path.
        for (IGeneralization parent : metaclass.getParent()) {
            generateFeatures((IClass) parent.getSuperType(), m);
            generateParents((IClass) parent.getSuperType(), m);
        }
    }

    private IPackage selectVisitEntryPoint() {
        // Only direct child packages of the model root are searched; the first one matching
        // NameFilter("metamodel") is used, and null leads generateClassCode to log an error and
        // leave the document root empty.
        Iterator iterator = Modelio.getInstance().getModelingSession().getModel().getRoot()
                .getOwnedElement(IPackage.class).select(new NameFilter("metamodel")).iterator();
        if (iterator.hasNext()) {
            IModelTree metamodelPackage = (IModelTree) iterator.next();
            return (IPackage) metamodelPackage;
        }
        return null;
    }
}
