/*
 * Builds a small metamodel in a host session, runs the three generators on a temporary folder and
 * compares what they write with expected text. Each of two packages gets four stereotyped
 * metaclasses, linked through association ends and one generalization. The test first checks that
 * each generator constructor refuses a missing folder. It then matches fragments of both generated
 * visitor sources and flattens relations.xml into one string for a single equality check. Last, it
 * adds a metaclass whose supertype is an interface and expects the resulting ClassCastException to
 * reach the caller. Every helper writes into the shared session field, so that field must be set
 * first.
 */
package com.garvato.documentpublisher.utils.modelio.visitors.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvato.documentpublisher.gui.ScreenDriver;
import com.garvato.modelio.api.model.uml.statik.IAssociationEnd;
import com.garvato.modelio.api.model.uml.statik.IClass;
import com.garvato.modelio.api.model.uml.statik.IGeneralization;
import com.garvato.modelio.api.model.uml.statik.IInterface;
import com.garvato.modelio.api.model.uml.statik.IPackage;
import com.garvato.modelio.api.model.uml.statik.ObAggregationKindEnum;
import com.garvato.modelio.host.model.Session;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * J19: the three generators read the metamodel package of the session (a few metaclasses with
 * association ends and a generalization) and write the visitor sources and relations.xml.
 */
public class MetamodelGeneratorsTest {
    /**
     * Expected text is joined with the platform separator, so the comparisons hold on any platform
     * the generators run on.
     */
    private static final String NL = System.lineSeparator();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set at the start of the test; metamodel, metaclass and end all read it, so none of them may
     * run before that.
     */
    private Session session;

    @Test
    public void visitorsAndRelationsAreWrittenFromTheMetamodelPackage() throws Exception {
        this.session = new Session();
        ScreenDriver.load(this.session);
        // Defined before any metaclass call adds this stereotype to a class.
        this.session.defineStereotype("JoniGen", "Class");
        // Both packages get the same four metaclasses, yet the expected relations list each
        // metaclass name once; the array is kept for adding "Odd" to each package later.
        IPackage[] statiks = { metamodel("Modelio Metamodel"), metamodel("metamodel") };
        String dir = this.tmp.getRoot().getPath();

        // a folder that is not there: each generator says so when made
        String missing = new File(dir, "missing").getPath();
        // The explicit Callable type lets three unrelated constructor types share one list, and
        // call() lets their checked IOException through.
        for (Callable<?> make : Arrays.<Callable<?>>asList(() -> new CompositionChildrenVisitorGen(missing),
                () -> new CompositionOwnerVisitorGen(missing), () -> new RelationXMLGen(missing))) {
            try {
                make.call();
                // fail throws an AssertionError, which the IOException catch below does not take,
                // so a constructor that succeeds ends the test.
                fail("made in a missing folder");
            } catch (IOException e) {
                // refused
            }
        }

        new CompositionChildrenVisitorGen(dir).generate();
        new CompositionOwnerVisitorGen(dir).generate();
        new RelationXMLGen(dir).generate();

        String children = read("OwnershipMetamodelChildrenVisitor.java");
        assertTrue(children.startsWith("package com.garvato.documentpublisher.utils.modelio.visitors;"));
        assertTrue(children, children.contains("@Override" + NL
                + "public Object visitArtifact(IArtifact child){" + NL
                + "for (IManifestation i : child.getUtilized()) {" + NL + "add(i);" + NL + "}" + NL + NL
                + "super.visitArtifact(child);" + NL + NL
                + "return OwnershipMetamodelChildrenVisitor.this.children.toArray();" + NL + "}"));
        // a single-valued composition is added as is; an end that is no composition gives nothing
        assertTrue(children, children.contains("public Object visitModelElement(IModelElement child){" + NL
                + "add(child.getPrimary());" + NL + "super.visitModelElement(child);"));
        assertTrue(children, children.contains("public Object visitManifestation(IManifestation child){" + NL
                + "super.visitManifestation(child);"));
        assertFalse("Item has no visit method", children.contains("visitItem"));

        String owner = read("OwnershipMetamodelParentVisitor.java");
        // Every parent assignment in the owner visitor is guarded, so the first non-null parent
        // found is kept.
        String guard = "if (OwnershipMetamodelParentVisitor.this.theParent == null)" + NL;
        // getOwner comes before getPrimaryOf, the two Manifestation ends whose opposite end is a
        // composition (Utilized and Primary).
        assertTrue(owner, owner.contains("public Object visitManifestation(IManifestation child){" + NL
                + guard + "OwnershipMetamodelParentVisitor.this.theParent = child.getOwner();" + NL + NL
                + guard + "OwnershipMetamodelParentVisitor.this.theParent = child.getPrimaryOf();" + NL + NL
                + guard + "super.visitManifestation(child);" + NL + "return null;" + NL + "}"));
        // Artifact owns no end opposite a composition, so its method holds only the guarded super
        // call.
        assertTrue(owner.contains("public Object visitArtifact(IArtifact child){" + NL + guard
                + "super.visitArtifact(child);"));
        assertTrue(owner.endsWith("}" + NL + "}" + NL));

        // per metaclass, by name: its navigable ends toward JoniGen metaclasses, then the inherited ones
        NodeList metaclasses = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(dir, "relations.xml")).getDocumentElement().getElementsByTagName("metaclass");
        // Flattens each metaclass to "Name: end>target ...;", so relation order inside the XML is
        // part of the check.
        StringBuilder relations = new StringBuilder();
        for (int i = 0; i < metaclasses.getLength(); i++) {
            Element m = (Element) metaclasses.item(i);
            relations.append(m.getAttribute("name")).append(':');
            NodeList rs = m.getElementsByTagName("relation");
            for (int j = 0; j < rs.getLength(); j++) {
                Element r = (Element) rs.item(j);
                relations.append(' ').append(r.getAttribute("name")).append('>').append(r.getAttribute("output"));
            }
            relations.append(';');
        }
        // Artifact lists its own Utilized end first, then Manifesting and Primary inherited from
        // ModelElement through the generalization made in metamodel; PrimaryOf is absent because
        // metamodel makes it not navigable.
        assertEquals("Artifact: Utilized>Manifestation Manifesting>Manifestation Primary>Manifestation;"
                + "Manifestation: Owner>Artifact UtilizedElement>ModelElement;"
                + "ModelElement: Manifesting>Manifestation Primary>Manifestation;", relations.toString());

        // a metaclass whose parent is no class: the failure reaches the caller
        for (IPackage statik : statiks) {
            // The unnamed generalization is owned by the new "Odd" metaclass and points to an
            // interface named Parent.
            IGeneralization g = this.session.create(IGeneralization.class, null, metaclass(statik, "Odd"));
            Session.set(g, "SuperType", this.session.create(IInterface.class, "Parent", statik));
        }
        try {
            // The generator is expected to pass the ClassCastException on rather than catch it, so
            // the catch below sees it.
            new RelationXMLGen(dir).generate();
            fail("generated over a parent that is no class");
        } catch (ClassCastException e) {
            // passed on
        }
    }

    /** Under the root: package name / statik with ModelElement, Artifact (a ModelElement), Manifestation, Item. */
    private IPackage metamodel(String name) throws Exception {
        // The named package goes under the model root and "statik" inside it; all metaclasses live
        // in "statik".
        IPackage statik = this.session.create(IPackage.class, "statik",
                this.session.create(IPackage.class, name, this.session.getModel().getRoot()));
        IClass element = metaclass(statik, "ModelElement");
        IClass artifact = metaclass(statik, "Artifact");
        IClass manifestation = metaclass(statik, "Manifestation");
        IClass item = metaclass(statik, "Item");
        // Owned by Artifact with ModelElement as supertype, which gives Artifact the ModelElement
        // ends in relations.xml.
        IGeneralization g = this.session.create(IGeneralization.class, null, artifact);
        Session.set(g, "SuperType", element);
        link(end(artifact, "Utilized", "*", true), end(manifestation, "Owner", "1", false));
        link(end(manifestation, "UtilizedElement", "1", false), end(element, "Manifesting", "*", false));
        IAssociationEnd primaryOf = end(manifestation, "PrimaryOf", "1", false);
        // end() always makes an end navigable, so this end is switched back afterwards.
        Session.set(primaryOf, "Navigable", false);
        link(end(element, "Primary", "1", true), primaryOf);
        link(end(element, "Items", "*", true), end(item, "Holder", "1", false));
        return statik;
    }

    private IClass metaclass(IPackage owner, String name) throws Exception {
        IClass c = this.session.create(IClass.class, name, owner);
        this.session.addStereotype(c, "JoniGen");
        return c;
    }

    /**
     * max is the upper multiplicity as text, such as "1" or "*"; when composition is false the
     * aggregation is left as the session sets it.
     */
    private IAssociationEnd end(IClass owner, String name, String max, boolean composition) {
        IAssociationEnd e = this.session.create(IAssociationEnd.class, name, owner);
        Session.set(e, "MultiplicityMax", max);
        Session.set(e, "Navigable", true);
        if (composition) {
            Session.set(e, "Aggregation", ObAggregationKindEnum.KIND_IS_COMPOSITION);
        }
        return e;
    }

    private static void link(IAssociationEnd a, IAssociationEnd b) {
        // Only b is added to a's opposite ends; b is not given a back here.
        Session.add(a, "OppositeEnds", b);
    }

    private String read(String file) throws Exception {
        // Reads a generated file from the temporary root with the platform default charset.
        return new String(Files.readAllBytes(new File(this.tmp.getRoot(), file).toPath()));
    }
}
