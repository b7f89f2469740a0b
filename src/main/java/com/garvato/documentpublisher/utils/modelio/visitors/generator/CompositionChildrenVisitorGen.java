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
 * Writes the Java source of OwnershipMetamodelChildrenVisitor by walking the "Modelio Metamodel"
 * package of the open model, emitting one visit method per metaclass.
 */
public class CompositionChildrenVisitorGen {

	/** The newline delimiter, as specified by the system. */
	private static final String NEWLINE = System.getProperty("line.separator");

	/** The file writer. */
	private BufferedWriter buffer = null;

	/** The file to write. */
	private File file = null;

	/** The printer. */
	private PrintWriter printer = null;

	/**
	 * Constructor.
	 * 
	 * @param path
	 *            The directory in which the source file is created.
	 */
	public CompositionChildrenVisitorGen(String path) throws IOException {

		// Create the file.
		this.file = createFile(path + "/" + "OwnershipMetamodelChildrenVisitor" + ".java");

		// Create the buffer.
		this.buffer = createBuffer(this.file);

		// Create the printer.
		this.printer = createPrinter(this.buffer);
	}

	/**
	 * Closes the file. The printer and buffer are flushed and closed.
	 */
	private void closeFile() {
		// Flush and close.
		this.printer.flush();
		// Closing the printer also closes the buffer and file writer it wraps.
		this.printer.close();
	}

	/**
	 * Creates the file buffer.
	 * 
	 * @param theFile
	 *            The file to buffer.
	 * 
	 * @return the buffer.
	 */
	private BufferedWriter createBuffer(File theFile) throws IOException {

		BufferedWriter buffer = null;

		// Try creating the buffer.
		try {
			buffer = new BufferedWriter(new FileWriter(theFile));
		} catch (IOException e) {
			// An IOException is logged at debug level and passed on to the caller.
			DocumentPublisherLogger.getInstance().debug(e);
			throw e;
		}

		// Return.
		return buffer;
	}

	/**
	 * Creates the file with the name given as parameter.
	 * 
	 * @param filePath
	 *            The name of the file to create.
	 * 
	 * @return The file to write.
	 */
	private File createFile(String filePath) {
		return new File(filePath);
	}

	/**
	 * Creates the printer from a buffer.
	 * 
	 * @param theBuffer
	 *            The writer to create.
	 * 
	 * @return the created printer.
	 */
	private PrintWriter createPrinter(BufferedWriter theBuffer) {

		PrintWriter print = null;

		// Create the printer.
		if (theBuffer != null) {
			print = new PrintWriter(theBuffer);
		}

		// Return the printer.
		return print;
	}

	/**
	 * Generates the file to write.
	 * 
	 */
	public void generate() {
		try {
			// Generate the import information.
			generateImports();

			// Generate the class code.
			generateClassCode();
		} finally {
			// Close the file.
			closeFile();
		}
	}

	/**
	 * Must be printed last, after the inner class is closed, because the inner class is nested
	 * inside this brace.
	 */
	private void generateClassClosure() {
		this.printer.println("}");
	}

	/**
	 * Generates the code of the class.
	 * 
	 */
	private void generateClassCode() {
		// Javadoc.
		String docText = "/**" + NEWLINE + "* "
				+ "This class is used to get the composition children of a given model element." + NEWLINE
				+ "Call the \"getCompositionChildren()\" method to retrieve the Children." + NEWLINE
				+ "An element may have several different types of children, defined by composition links at meta-level. "
				+ "These relations are exclusive: only one of them returns the children elements." + NEWLINE + "*/";
		// The order of the calls below is the layout of the generated file; the inner class must
		// be written before the outer closing brace.
		generateJavadoc(docText);

		// Class header.
		generateClassHeader();

		// Attributes.
		generateMemberAttributes();

		// Constructor.
		generateConstructor();

		// Public methods.
		generatePublicMethods();

		// Inner class.
		generateInnerClassCode();

		// Class closure.
		generateClassClosure();
	}

	/**
	 * Generates the class header of the public outer class.
	 */
	private void generateClassHeader() {
		// Class header.
		this.printer.print("public class OwnershipMetamodelChildrenVisitor");

		// Start the class body.
		this.printer.println("{");
	}

	/**
	 * Generates the constructor for the OwnershipMetamodelChildrenVisitor class.
	 * 
	 */
	private void generateConstructor() {

		// Constructor header.
		this.printer.print("public OwnershipMetamodelChildrenVisitor()");
		this.printer.println("{");

		// Instantiate the attributes.
		this.printer.println("this.children = new ArrayList<Object>();");
		// CompositionOwnerSelector is the inner class generated further down in the same file.
		this.printer.println("this.selector = new CompositionOwnerSelector();");

		// Close the constructor.
		this.printer.println("}");
		this.printer.println();
	}

	/**
	 * Generates the import information of the class.
	 */
	private void generateImports() {

		// Package name.
		this.printer.println("package com.garvato.documentpublisher.utils.modelio.visitors;" + NEWLINE);

		// ArrayList.
		this.printer.println("import java.util.ArrayList;");

		// Base visitor of the inner class.
		this.printer.println("import com.garvato.modelio.api.utils.DefaultMetamodelVisitor;");

		// Star imports.
		this.printer.println("import com.garvato.modelio.api.*;");
		// Star imports let every metaclass type named "I" + metaclass name resolve without listing
		// each package.
		this.printer.println("import com.garvato.modelio.api.model.analyst.*;");
		this.printer.println("import com.garvato.modelio.api.model.bpmn.*;");
		this.printer.println("import com.garvato.modelio.api.model.diagrams.*;");
		this.printer.println("import com.garvato.modelio.api.model.extension.*;");
		this.printer.println("import com.garvato.modelio.api.model.uml.behavior.activity.*;");
		this.printer.println("import com.garvato.modelio.api.model.uml.behavior.communication.*;");
		this.printer.println("import com.garvato.modelio.api.model.uml.behavior.interaction.*;");
		this.printer.println("import com.garvato.modelio.api.model.uml.behavior.state.*;");
		this.printer.println("import com.garvato.modelio.api.model.uml.behavior.common.*;");
		this.printer.println("import com.garvato.modelio.api.model.uml.information.*;");
		this.printer.println("import com.garvato.modelio.api.model.uml.statik.*;");
		this.printer.println("import com.garvato.modelio.api.model.uml.usecase.*;");
		this.printer.println("import com.garvato.modelio.api.model.uml.infrastructure.*;");
	}

	/**
	 * Generates the closure of the inner class : a class closing bracket.
	 */
	private void generateInnerClassClosure() {
		this.printer.println("}");
	}

	/**
	 * Generates the inner class to the source file.
	 * 
	 */
	private void generateInnerClassCode() {
		// Class header Javadoc.
		String docText = "/**" + NEWLINE + "* "
				+ "This class extends DefaultMetamodelVisitor and visits the composition links defined at meta-level."
				+ NEWLINE + "The class is inner and private, encapsulated to mask the \"visit\" methods "
				+ "to the user of the CompositionOwnerVisitor class." + NEWLINE
				+ "The user will not see this class." + NEWLINE + "*/";
		generateJavadoc(docText);

		// Class header.
		generateInnerClassHeader();

		// Member attributes.
		generateInnerMemberAttributes();

		// Class constructor.
		generateInnerConstructor();

		// Public methods.
		// Javadoc.
		docText = "/**" + NEWLINE + "* " + "Launches the visit of the composition relations." + NEWLINE + "*/";
		generateJavadoc(docText);

		// Visit operation.
		generateInnerPublicMethods();

		// Redefined super-methods.
		generateInnerRedefinedMethods();

		// Inner class closure.
		generateInnerClassClosure();
	}

	/**
	 * Generates the header of the inner class.
	 */
	private void generateInnerClassHeader() {

		// Class header.
		this.printer.print("protected class CompositionOwnerSelector");
		// Every generated visitX method overrides a method of DefaultMetamodelVisitor, so each
		// metaclass name must match one of its methods.
		this.printer.print(" extends DefaultMetamodelVisitor");

		// Open the class body.
		this.printer.println("{");
	}

	/**
	 * Generates the constructor of the inner class.
	 */
	private void generateInnerConstructor() {
		// NOP - Intentionally empty.
	}

	/**
	 * Generates the member attributes of the inner class.
	 */
	private void generateInnerMemberAttributes() {
		// NOP - Intentionally empty.
	}

	/**
	 * Generates the public methods of the inner class.
	 */
	private void generateInnerPublicMethods() {

		// Method header.
		this.printer.print("public void launchVisit(");
		this.printer.print("IElement theChild)");

		// Method body.
		this.printer.println("{");
		// accept dispatches to the visit method for the element's most specific metaclass, which
		// then chains up through its super calls.
		this.printer.println("theChild.accept(this);");
		this.printer.println("}");
	}

	/**
	 * Visits every metamodel class to generate the associated "visit" method.
	 */
	private void generateInnerRedefinedMethods() {

		// Select the entry point of the metamodel visit.
		IPackage metamodelRoot = selectVisitEntryPoint();

		// With no metamodel package found, the inner class gets no visit methods, yet it still
		// compiles.
		if (metamodelRoot != null) {

			// Get the subpackages of the metamodel.
			List<IPackage> metamodelPkgs = getAllSubPackages(metamodelRoot);
			for (IPackage metamodelPkg : metamodelPkgs) {
				for (IModelTree metaclass : metamodelPkg.getOwnedElement(IClass.class)
						.select(new IObListFilter() {

							@Override
							public boolean select(IElement mc) {
								// Item, Object and PointOfView are the only metaclasses that never
								// get a generated visit method.
								if (!((IClass) mc).getName().equals("Item") && !((IClass) mc).getName().equals("Object") && !((IClass) mc).getName().equals("PointOfView")) {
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
	 * Depth first, pre-order: each package comes right before its own subpackages. The root itself
	 * is left out, so classes owned directly by the root are never visited.
	 */
	private List<IPackage> getAllSubPackages(IPackage root) {
		List<IPackage> ret = new ArrayList<IPackage>();
		for (IModelTree pkg : root.getOwnedElement(IPackage.class)) {
			ret.add((IPackage) pkg);
			ret.addAll(getAllSubPackages((IPackage) pkg));
		}
		return ret;
	}

	/**
	 * Prints the given Javadoc text.
	 * 
	 * @param docText
	 *            The Javadoc text to print.
	 */
	private void generateJavadoc(String docText) {
		this.printer.println(docText);
	}

	/**
	 * Generates the member attributes of the outer class.
	 */
	private void generateMemberAttributes() {

		String docText = "/**" + NEWLINE + "* " + "Represents the composition children that will be returned."
				+ NEWLINE + "*/";
		generateJavadoc(docText);

		// Left package-private so that add and the inner class's return statement can reach it.
		this.printer.println(" ArrayList<Object> children;" + NEWLINE);

		docText = "/**" + NEWLINE + "* " + "Visitor that will navigate relations of composition to retrieve the children."
				+ NEWLINE + "*/";
		generateJavadoc(docText);

		this.printer.println("private CompositionOwnerSelector selector;" + NEWLINE);

		this.printer.println();
	}

	/**
	 * Generates the closing bracket of the method.
	 * 
	 */
	private void generateMethodClosure() {
		this.printer.println("}");
		this.printer.println();
	}

	/**
	 * Generates the statements adding the composition children of a metaclass.
	 * 
	 * @param metaclass
	 *            The metaclass whose composition association ends are
	 *            navigated.
	 */
	private void generateMethodComposition(IClass metaclass) {
		// For each composition.
		for (IFeature part : metaclass.getPart(IAssociationEnd.class).select(new IsComposition())) {
			// A maximum multiplicity of exactly "1" means a single-valued getter, so its result is
			// passed straight to add. Any other value, "*" included, is treated as a collection
			// and looped over.
			if (((IAssociationEnd) part).getMultiplicityMax().equals("1")) {
				this.printer.print("add(");
				this.printer.print("child.get");
				this.printer.print(part.getName());
				this.printer.println("());");
			} else {
				// With exactly one opposite end, the loop variable is typed after that end's
				// owner; with several, it falls back to IElement.
				ObList<IAssociationEnd> opposite = ((IAssociationEnd) part).getOppositeEnds();

				if (opposite.size() == 1){
					// When the single opposite end is owned by Item, no loop is generated, and
					// that composition's children are never collected.
					if (!(opposite.get(0)).getOwner().getName().equals("Item")){
						// The "I" prefix follows the same naming rule as the generated parameter
						// types, for example owner "Operation" gives "IOperation".
						this.printer.print("for (I" + opposite.get(0).getOwner().getName()
								+ " i : child.get");
						this.printer.print(part.getName());
						this.printer.println("()) {");
						this.printer.println("add(i);");
						this.printer.println("}");

						this.printer.println();
					}
					
				}
				
				else
				{
					this.printer.print("for (IElement i : child.get");
					this.printer.print(part.getName());
					this.printer.println("()) {");
					this.printer.println("add(i);");
					this.printer.println("}");

					this.printer.println();
				}
				
			}
		}
	}

	/**
	 * Generation of the method header for every metaclass : the visit method.
	 * 
	 * @param metaclassName
	 *            The name of the metaclass of which we want to generate the
	 *            visit method. This name serves for the method name, as well
	 *            for the parameter.
	 */
	private void generateMethodHeader(String metaclassName) {

		// Javadoc.
		String docText = "/**" + NEWLINE + "* " + "Visits composition relations for \"" + metaclassName
				+ "\" elements and its super classes." + NEWLINE + "*/";
		generateJavadoc(docText);

		// Public accessor with the @Override stereotype.
		this.printer.println("@Override");

		// Method name (relative to the metaclass).
		this.printer.print("public Object visit");
		// The metaclass name is used both in the method name and, with an "I" prefix, as the
		// parameter type; for example "Class" gives visitClass(IClass child).
		this.printer.print(metaclassName);

		// Method parameter (same class)
		this.printer.print("(");
		this.printer.print("I");
		this.printer.print(metaclassName);
		this.printer.print(" child)");

		// Method body.
		this.printer.println("{");
	}

	/**
	 * Generation of the method return statement : the list of children as
	 * retrieved by the visits.
	 */
	private void generateMethodReturnValue() {
		// The returned array is a copy taken at this point; callers of getChildren use the list
		// itself, not this value.
		this.printer.println("return OwnershipMetamodelChildrenVisitor.this.children.toArray();");
	}

	/**
	 * Generation of the call to the super visit method of a metaclass.
	 * 
	 * @param metaclassName
	 *            The name of the metaclass whose super visit method is
	 *            called.
	 */
	private void generateMethodSuperCall(String metaclassName) {
		// Calling super.visit passes the visit up to the supertype, so compositions declared on
		// superclasses add their children as well.
		this.printer.print("super.visit");
		this.printer.print(metaclassName);
		this.printer.println("(child);");
		this.printer.println();
	}

	/**
	 * Generates the public methods of the outer class.
	 */
	private void generatePublicMethods() {
		this.printer.println(" void add(IElement elt) {");
		// Only IModelElement instances are kept; other values, null included, are silently
		// dropped.
		this.printer.println("if (elt instanceof IModelElement) {");
		this.printer.println("this.children.add(elt);");
		this.printer.println("}");
		this.printer.println("}");

		// Javadoc.
		String docText = "/**" + NEWLINE + "* " + "Returns the composition children of the given element." + NEWLINE
				+ "@param theParent The element from which we will get the children." + NEWLINE
				+ "@return the composition children of the element given as parameter." + NEWLINE + "*/";
		generateJavadoc(docText);

		// Method header.
		this.printer.print("public Object[] getChildren(");
		this.printer.print("IElement theParent)");

		// Method body.
		this.printer.println("{");
		// A fresh list on every call keeps children from one parent from piling up into the next
		// call's result.
		this.printer.println("this.children = new ArrayList<Object>();");
		this.printer.println("this.selector.launchVisit(theParent);");
		this.printer.println("return this.children.toArray();");
		this.printer.println("}");
		this.printer.println();
	}

	/**
	 * Selects the package that should be the entry point of the metamodel.
	 * 
	 * @return The package of the metamodel that should be the entry point, or
	 *         null if none is found.
	 */
	private IPackage selectVisitEntryPoint() {
		IPackage root = Modelio.getInstance().getModelingSession().getModel().getRoot();

		// Only the first direct child package of the root named "Modelio Metamodel" is used;
		// deeper or duplicate matches are ignored.
		Iterator theModulePackages = root.getOwnedElement(IPackage.class).select(new NameFilter("Modelio Metamodel"))
				.iterator();

		if (theModulePackages.hasNext()) {
			IModelTree metamodelPackage = (IModelTree) theModulePackages.next();
			return (IPackage) metamodelPackage;
		}

		return null;
	}

	/**
	 * Generates the visit method of a metaclass of the metamodel.
	 * 
	 * @param metaclass
	 *            The metaclass that can be visited.
	 */
	private void visitMetaclass(IClass metaclass) {

		String metaclassName = metaclass.getName();

		// Method header with the metaclass name.
		generateMethodHeader(metaclassName);

		// Method body, the children of the element.
		generateMethodComposition(metaclass);

		// Call to the super-method.
		generateMethodSuperCall(metaclassName);

		// Return statement.
		generateMethodReturnValue();

		// Closure, simple close bracket.
		generateMethodClosure();
	}

	/**
	 * Keeps only association ends whose aggregation is composition; any other element is rejected.
	 */
	class IsComposition implements IObListFilter {

		@Override
		public boolean select(IElement assocEnd) {
			if (assocEnd instanceof IAssociationEnd) {
				IAssociationEnd end = (IAssociationEnd) assocEnd;
				if (end.getAggregation() == ObAggregationKindEnum.KIND_IS_COMPOSITION) {
					return true;
				}
			}
			return false;
		}
		
	}
}
