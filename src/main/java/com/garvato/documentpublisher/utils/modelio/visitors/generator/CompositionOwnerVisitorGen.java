/*
 * Writes the Java source of a class named OwnershipMetamodelParentVisitor by walking the
 * metaclasses of the "Modelio Metamodel" package in the current modeling session. The constructor
 * opens the output file and its printer. generate() then writes the package and imports, and the
 * outer class with its fields, constructor and getParent method. It also writes a nested visitor
 * class holding one visit override per metaclass, then flushes and closes the stream. Each
 * generated override fills the shared theParent field from the first composition-owner getter that
 * returns non-null, and otherwise falls back to the superclass visit.
 */
package com.garvato.documentpublisher.utils.modelio.visitors.generator;

import com.garvato.documentpublisher.utils.modelio.log.DocumentPublisherLogger;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.statik.IAssociationEnd;
import com.garvato.modelio.api.model.uml.statik.IClass;
import com.garvato.modelio.api.model.uml.statik.IFeature;
import com.garvato.modelio.api.model.uml.statik.IModelTree;
import com.garvato.modelio.api.model.uml.statik.IPackage;
import com.garvato.modelio.api.model.uml.statik.ObAggregationKindEnum;
import com.garvato.modelio.api.modelio.Modelio;
import com.garvato.modelio.api.utils.IObListFilter;
import com.garvato.modelio.api.utils.NameFilter;
import com.garvato.modelio.api.utils.ObList;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is used to generate the OwnershipMetamodelParentVisitor.java class.
 */
public class CompositionOwnerVisitorGen {
    /**
     * Separator inserted inside the generated Javadoc strings; println uses the same platform
     * separator, so all generated lines end the same way.
     */
    private static final String NEWLINE = System.getProperty("line.separator");

    /**
     * Buffer used when opening a stream
     */
    private BufferedWriter buffer = null;

    /**
     * File in which the generated class is written.
     */
    private File file = null;

    /**
     * The printer the will allow the write in the stream.
     */
    private PrintWriter printer = null;

    /**
     * The constructor of the CompositionOwnerVisitorGen class.
     * @param path path to to store the OwnershipMetamodelParentVisitor.java class
     */
    public CompositionOwnerVisitorGen(String path) throws IOException {
        // The generated file is always named OwnershipMetamodelParentVisitor.java inside the given
        // directory; String.valueOf turns a null path into the text "null" instead of throwing.
        file = createFile(new StringBuilder(String.valueOf(path)).append("/OwnershipMetamodelParentVisitor.java").toString());
        // The writers are chained: printer wraps buffer, which wraps a FileWriter on file, so
        // closing printer releases the whole chain.
        buffer = createBuffer(file);
        printer = createPrinter(buffer);
    }

    /**
     * Close the created stream.
     */
    private void closeFile() {
        // Flushing before closing pushes any buffered generated text into the file; close also
        // closes the wrapped BufferedWriter and FileWriter.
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
        // A null buffer gives a null printer rather than an exception.
        if (theBuffer != null) {
            print = new PrintWriter(theBuffer);
        }
        return print;
    }

    /**
     * Order matters: the imports must come before the class in the generated source, and closeFile
     * ends all writing, so generate can run only once per instance.
     */
    public void generate() {
        try {
            generateImports();
            generateClassCode();
        } finally {
            closeFile();
        }
    }

    private void generateClassClosure() {
        printer.println("}"); //$NON-NLS-1$    
    }

    private void generateClassCode() {
        String docText = new StringBuilder("/**").append(NEWLINE)
            .append("* ").append("This class is used to get the composition owner of a given model element.").append(NEWLINE)
            .append("Call the \"getParent()\" method to retrieve the Parent.").append(NEWLINE)
            .append("An element may have several different types of owners, defined by composition links at meta-level. ")
            .append("These relations are exclusive: only one of them returns the owner element.").append(NEWLINE)
            .append("*/").toString(); //$NON-NLS-1$
        generateJavadoc(docText);

        // Members are emitted in source order: header, fields, constructor, getParent, then the
        // nested visitor class. The outer closing brace is written last so that the inner class
        // sits inside the outer one.
        generateClassHeader();
        generateMemberAttributes();
        generateConstructor();
        generatePublicMethods();
        generateInnerClassCode();
        generateClassClosure();
    }

    private void generateClassHeader() {
        printer.print("public class OwnershipMetamodelParentVisitor"); //$NON-NLS-1$
        printer.println("{"); //$NON-NLS-1$
    }
    
    private void generateConstructor() {
        printer.print("public OwnershipMetamodelParentVisitor()"); //$NON-NLS-1$
        printer.println("{"); //$NON-NLS-1$
        // The generated constructor creates the lookup cache and the single selector instance that
        // every getParent call reuses.
        printer.println("this.ownershipMap = new HashMap<IElement, IElement>();");
        printer.println("this.selector = new CompositionOwnerSelector();");
        printer.println("}"); //$NON-NLS-1$
        printer.println();
    }
    
    private void generateImports() {
        // The generated class is placed in the visitors package, one level above this generator's
        // package; the wildcard imports cover the metaclass interface types named by the generated
        // visit methods.
        printer.println(new StringBuilder("package com.garvato.documentpublisher.utils.modelio.visitors;").append(NEWLINE).toString());
        printer.println("import java.util.HashMap;");
        printer.println("import com.garvato.modelio.api.utils.DefaultMetamodelVisitor;");
        printer.println("import com.garvato.modelio.api.*;");
        printer.println("import com.garvato.modelio.api.model.analyst.*;");
        printer.println("import com.garvato.modelio.api.model.bpmn.*;");
        printer.println("import com.garvato.modelio.api.model.diagrams.*;");
        printer.println("import com.garvato.modelio.api.model.extension.*;");
        printer.println("import com.garvato.modelio.api.model.uml.behavior.activity.*;");
        printer.println("import com.garvato.modelio.api.model.uml.behavior.communication.*;");
        printer.println("import com.garvato.modelio.api.model.uml.behavior.interaction.*;");
        printer.println("import com.garvato.modelio.api.model.uml.behavior.state.*;");
        printer.println("import com.garvato.modelio.api.model.uml.behavior.common.*;");
        printer.println("import com.garvato.modelio.api.model.uml.information.*;");
        printer.println("import com.garvato.modelio.api.model.uml.statik.*;");
        printer.println("import com.garvato.modelio.api.model.uml.usecase.*;");
        printer.println("import com.garvato.modelio.api.model.uml.infrastructure.*;");
    }

    private void generateInnerClassClosure() {
        printer.println("}");     
    }

    /**
     * The second Javadoc documents launchVisit, so it must be emitted after the header and the
     * empty member and constructor steps, and right before generateInnerPublicMethods.
     */
    private void generateInnerClassCode() {
        String docText = new StringBuilder("/**").append(NEWLINE)
            .append("* ")
            .append("This class extends DefaultMetamodelVisitor and visits the composition links defined at meta-level.").append(NEWLINE)
            .append(" * The class is inner and private, encapsulated to mask the \"visit\" methods to the user of the CompositionOwnerVisitor class.").append(NEWLINE)
            .append(" * The user will not see this class.").append(NEWLINE)
            .append("*/").toString();
        generateJavadoc(docText);

        generateInnerClassHeader();
        generateInnerMemberAttributes();
        generateInnerConstructor();
        
        docText = new StringBuilder("/**").append(NEWLINE)
        .append("* ").append("Launches the visit of the composition relations.").append(NEWLINE)
        .append("*/").toString(); //$NON-NLS-1$
        generateJavadoc(docText);

        generateInnerPublicMethods();
        generateInnerRedefinedMethods();
        generateInnerClassClosure();
    }

    private void generateInnerClassHeader() {
        printer.print("protected class CompositionOwnerSelector"); //$NON-NLS-1$
        printer.print(" extends DefaultMetamodelVisitor"); //$NON-NLS-1$
        printer.println("{"); //$NON-NLS-1$
    }
    
    /**
     * Writes nothing: the generated inner class relies on its implicit constructor.
     */
    private void generateInnerConstructor() {
    }


    /**
     * Writes nothing: the generated inner class keeps no fields of its own and stores its result
     * in the outer class's theParent.
     */
    private void generateInnerMemberAttributes() {
    }


    private void generateInnerPublicMethods() {
        printer.print("public void launchVisit(");
        printer.print("IElement theChild)"); //$NON-NLS-1$
        printer.println("{"); //$NON-NLS-1$
        // The generated launchVisit calls accept on the child, which calls back the visit method
        // matching the child's metaclass.
        printer.println("theChild.accept(this);");
        printer.println("}");
    }

    private void generateInnerRedefinedMethods() {
        // If the metamodel package is absent, only an error is logged, and the inner class is
        // closed with no visit overrides.
        IPackage metamodelRoot = selectVisitEntryPoint();
        if (metamodelRoot != null) {
            // Only sub-packages are scanned, so classes owned directly by the metamodel root
            // package get no visit override.
            List<IPackage> metamodelPkgs = getAllSubPackages(metamodelRoot);

            // for each sub-package in the model
            for (IPackage metamodelPkg : metamodelPkgs) {
                // for all meta-classes
                
                for (final IModelTree metaclass : metamodelPkg.getOwnedElement(IClass.class).select(new IObListFilter() {
                    public boolean select(IElement mc) {
                        // Every class in the scanned packages except those named Item, Object and
                        // PointOfView gets its own visit override.
                        if (!((IClass) mc).getName().equals("Item") && !((IClass) mc).getName().equals("Object")
                                && !((IClass) mc).getName().equals("PointOfView")) {
                            return true;
                        }
                        return false;
                    }
                })) {
                    visitMetaclass((IClass) metaclass);
                }
            }
        } else {
            DocumentPublisherLogger.getInstance().error("Metamodel package not found.");
        }
    }

    /**
     * Collects every package below root depth-first, in pre-order, excluding root itself. For
     * example, root owning A and C, with A owning B, gives [A, B, C]. Recursion stops at packages
     * without sub-packages.
     */
    private List<IPackage> getAllSubPackages(IPackage root) {
        List<IPackage> ret = new ArrayList<IPackage>();
        for (IModelTree pkg : root.getOwnedElement(IPackage.class)) {
            ret.add((IPackage) pkg);
            ret.addAll(getAllSubPackages((IPackage) pkg));
        }
        return ret;
    }

    private void generateJavadoc(String docText) {
        printer.println(docText); 
    }
    
    private void generateMemberAttributes() {
        String docText = new StringBuilder("/**").append(NEWLINE)
        .append("* ").append("Represents the composition owner that will be returned.").append(NEWLINE)
        .append("*/").toString();
    generateJavadoc(docText);
        // The generated theParent field has no access modifier; getParent and every generated
        // visit method read and write it, so it carries the owner back from the visitor instead of
        // the return value.
        printer.println(new StringBuilder(" IElement theParent;").append(NEWLINE).toString());

        docText = new StringBuilder("/**").append(NEWLINE)
        .append("* ").append("HashMap that relates an element (key) and its composition owner (value).").append(NEWLINE)
        .append("*/").toString();
        generateJavadoc(docText);
        // The generated cache maps each element already looked up to the owner found for it.
        printer.println(new StringBuilder("private HashMap<IElement, IElement> ownershipMap;").append(NEWLINE).toString());

        docText = new StringBuilder("/**").append(NEWLINE)
        .append("* ").append("Visitor that will navigate relations of composition to retrive the owner.").append(NEWLINE)
        .append("*/").toString();
        generateJavadoc(docText);
        printer.println(new StringBuilder("private CompositionOwnerSelector selector;").append(NEWLINE).toString());
        printer.println();
    }

    private void generateMethodClosure() {
        printer.println("}"); //$NON-NLS-1$
        printer.println();
    }

    private void generateMethodComposition(IClass metaclass) {
        // Only association ends owned by this metaclass are used, where the single opposite end is
        // a composition and the opposite end's owner is not named Project. For an end named
        // "Owner", the result is a guarded "OwnershipMetamodelParentVisitor.this.theParent =
        // child.getOwner();". Because every assignment is guarded, the first getter returning
        // non-null wins.
        for (IFeature part : metaclass.getPart(IAssociationEnd.class)
                .select(new OppositeAssociationEndIsComposition())
                .select(new EndNotConnectedToMetaclass_Project())) {
            // The emitted if has no braces, so it guards only the single assignment statement
            // printed right after it.
            generateMethodTestResultIsNull();

            printer.print("OwnershipMetamodelParentVisitor.this.theParent = child.get");
            printer.print(part.getName());
            printer.println("();");
            printer.println();

        }
    }

    private void generateMethodHeader(String metaclassName) {
        String docText = new StringBuilder("/**").append(NEWLINE)
            .append("* ").append("Visits composition relations for \"").append(metaclassName).append("\" elements and its super classes.").append(NEWLINE)
            .append("*/").toString(); //$NON-NLS-1$
        generateJavadoc(docText);

        printer.println("@Override"); //$NON-NLS-1$
        printer.print("public Object visit"); //$NON-NLS-1$
        printer.print(metaclassName);
        printer.print("("); //$NON-NLS-1$
        printer.print("I"); //$NON-NLS-1$
        printer.print(metaclassName);
        printer.print(" child)"); //$NON-NLS-1$
        printer.println("{"); //$NON-NLS-1$
    }

    private void generateMethodReturnValue() {
        // The generated return value carries nothing: the owner is handed back through theParent.
        printer.println("return null;"); //$NON-NLS-1$
    }

    private void generateMethodSuperCall(String metaclassName) {
        // The super call is guarded too, so DefaultMetamodelVisitor's visit for the same metaclass
        // runs only when none of this metaclass's own getters found an owner.
        generateMethodTestResultIsNull();

        printer.print("super.visit");
        printer.print(metaclassName);
        printer.print("(child);"); //$NON-NLS-1$
        printer.println();
    }
    
    private void generateMethodTestResultIsNull() {
        printer.println("if (OwnershipMetamodelParentVisitor.this.theParent == null)"); //$NON-NLS-1$
    }

    /**
     * The generated getParent first looks the child up in the cache. On a miss it runs the
     * selector and stores whatever theParent holds afterwards. An element with no owner is stored
     * as null, so later calls visit it again.
     */
    private void generatePublicMethods() {
        String docText = new StringBuilder("/**").append(NEWLINE)
            .append("* ").append("Returns the composition owner of the given element.").append(NEWLINE)
            .append("@param theChild The element from which we will get the owner.").append(NEWLINE)
            .append("@return the composition owner of the element given as parameter.").append(NEWLINE)
            .append("*/").toString(); //$NON-NLS-1$
        generateJavadoc(docText);

        printer.print("public IElement getParent(");
        printer.print("IElement theChild)"); //$NON-NLS-1$
        printer.println("{"); //$NON-NLS-1$
        // Assigning from the cache also resets theParent before each lookup. This is needed
        // because the visit methods assign only while theParent is null, so a value left over from
        // the previous call would block them.
        printer.println("this.theParent = this.ownershipMap.get(theChild);");
        printer.println("if (this.theParent == null) {");
        printer.println("this.selector.launchVisit(theChild);");
        printer.println("this.ownershipMap.put(theChild, this.theParent);");
        printer.println("}");
        printer.println("return this.theParent;");
        printer.println("}"); //$NON-NLS-1$
        printer.println();
    }
    
    private IPackage selectVisitEntryPoint() {
        // Only direct child packages of the model root are searched; the first one matching
        // NameFilter("Modelio Metamodel") is used, and null is returned when none matches.
        IPackage root = Modelio.getInstance().getModelingSession().getModel().getRoot();
        Iterator iterator = root.getOwnedElement(IPackage.class).select(new NameFilter("Modelio Metamodel")).iterator();
        if (iterator.hasNext()) {
            IModelTree metamodelPackage = (IModelTree) iterator.next();
            return (IPackage) metamodelPackage;
        }
        return null;
    }

    /**
     * Each metaclass becomes one complete visit method: header, own composition getters, guarded
     * super call, return and closing brace. The super call comes after the getters, so the
     * metaclass's own links are tried first.
     */
    private void visitMetaclass(IClass metaclass) {
        String metaclassName = metaclass.getName();
        generateMethodHeader(metaclassName);
        generateMethodComposition(metaclass);
        generateMethodSuperCall(metaclassName);
        generateMethodReturnValue();
        generateMethodClosure();
    }
 
    /**
     * Filter which selects an association end only if it has exactly one opposite end, not owned by the Project metaclass.
     */
    class EndNotConnectedToMetaclass_Project implements IObListFilter {
 
        /**
         * Rejects elements that are not association ends and ends whose number of opposite ends is
         * not exactly one. It also rejects an end when the owner of its opposite end is named
         * Project, so no getter toward a Project owner is generated.
         */
        @Override
        public boolean select(IElement assocEnd) {
            if (assocEnd instanceof IAssociationEnd) {
                IAssociationEnd end = (IAssociationEnd) assocEnd;
                ObList<IAssociationEnd> oppositeEnds = end.getOppositeEnds();
 
                if (oppositeEnds.size() == 1) {
                    IAssociationEnd oppositeEnd = oppositeEnds.get(0);
                    if (!"Project".equals(oppositeEnd.getOwner().getName())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
    
    /**
     * Filter which selects an association end only if its single opposite end is a composition.
     */
    class OppositeAssociationEndIsComposition implements IObListFilter {
        /**
         * Uses the same single-opposite rule, and accepts the end only when that opposite end's
         * aggregation is KIND_IS_COMPOSITION; other aggregation kinds are rejected.
         */
        public boolean select(IElement assocEnd) {
            if (assocEnd instanceof IAssociationEnd) {
                IAssociationEnd end = (IAssociationEnd) assocEnd;
                ObList<IAssociationEnd> oppositeEnds = end.getOppositeEnds();
    
                if (oppositeEnds.size() == 1) {
                    IAssociationEnd oppositeEnd = oppositeEnds.get(0);
                    if (oppositeEnd.getAggregation() == ObAggregationKindEnum.KIND_IS_COMPOSITION) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
