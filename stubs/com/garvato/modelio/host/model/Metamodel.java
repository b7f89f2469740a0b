/* Stand-in for the host modeling tool: the few metamodel facts its in-memory model needs. */
package com.garvato.modelio.host.model;

import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.utils.DefaultMetamodelVisitor;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Metaclass names and the paired roles (association ends) whose two sides the model keeps in step.
 * A metaclass is its API interface; its name is the interface name without the leading "I".
 */
final class Metamodel {

    /** One side of a relation: role on metaclass, the opposite role, and whether this side owns the other. */
    static final class End {
        final String metaclass;
        final String role;
        final boolean many;
        final boolean composite;
        End opposite;

        End(String metaclass, String role, boolean many, boolean composite) {
            this.metaclass = metaclass;
            this.role = role;
            this.many = many;
            this.composite = composite;
        }
    }

    private static final Map<String, End> ENDS = new HashMap<String, End>();

    /** Composite ends in declaration order, used to place a new element under an owner. */
    private static final List<End> COMPOSITIONS = new ArrayList<End>();

    private static final Map<Class<?>, Method> VISITS = new HashMap<Class<?>, Method>();

    static {
        // owner side first; '*' marks a many-valued role; the boolean tells a composition
        rel("ModelTree.OwnedElement*", "ModelTree.Owner", true);
        rel("Artifact.Utilized*", "Manifestation.Owner", true);
        rel("ModelElement.Tag*", "TaggedValue.Annoted", true);
        rel("ModelElement.Descriptor*", "Note.Subject", true);
        rel("TaggedValue.Actual*", "TagParameter.Annoted", true);
        rel("ModelElement.product*", "AbstractDiagram.Origin", true);
        rel("Classifier.Part*", "Feature.Owner", true);
        rel("NameSpace.Parent*", "Generalization.SubType", true);
        rel("Profile.DefinedStereotype*", "Stereotype.Owner", true);
        rel("Manifestation.UtilizedElement", "ModelElement.Manifesting*", false);
        rel("AssociationEnd.OppositeEnds*", "AssociationEnd.OppositeEnds*", false);
    }

    private Metamodel() {
    }

    private static End end(String spec, boolean composite) {
        boolean many = spec.endsWith("*");
        String s = many ? spec.substring(0, spec.length() - 1) : spec;
        int dot = s.indexOf('.');
        return new End(s.substring(0, dot), s.substring(dot + 1), many, composite);
    }

    private static void rel(String ownerSide, String otherSide, boolean composition) {
        End a = end(ownerSide, composition);
        End b = ownerSide.equals(otherSide) ? a : end(otherSide, false);
        a.opposite = b;
        b.opposite = a;
        ENDS.put(a.metaclass + "." + a.role, a);
        ENDS.put(b.metaclass + "." + b.role, b);
        if (composition) {
            COMPOSITIONS.add(a);
        }
    }

    /** The metaclass name of an API interface: IArtifact gives Artifact. */
    static String name(Class<?> metaclass) {
        return metaclass.getSimpleName().substring(1);
    }

    private static final Map<Class<?>, Set<Class<?>>> ANCESTRY = new HashMap<Class<?>, Set<Class<?>>>();

    /** The metaclass and all its super metaclasses, nearest first. */
    static synchronized Set<Class<?>> ancestry(Class<?> metaclass) {
        Set<Class<?>> ret = ANCESTRY.get(metaclass);
        if (ret != null) {
            return ret;
        }
        ret = new LinkedHashSet<Class<?>>();
        Deque<Class<?>> todo = new ArrayDeque<Class<?>>();
        todo.add(metaclass);
        while (!todo.isEmpty()) {
            Class<?> c = todo.poll();
            if (IElement.class.isAssignableFrom(c) && ret.add(c)) {
                for (Class<?> s : c.getInterfaces()) {
                    todo.add(s);
                }
            }
        }
        ANCESTRY.put(metaclass, ret);
        return ret;
    }

    static boolean isA(Class<?> metaclass, String metaclassName) {
        for (Class<?> c : ancestry(metaclass)) {
            if (name(c).equals(metaclassName)) {
                return true;
            }
        }
        return false;
    }

    /** The relation end for a role of an element of the given metaclass, or null for a plain property. */
    static End find(Class<?> metaclass, String role) {
        for (Class<?> c : ancestry(metaclass)) {
            End e = ENDS.get(name(c) + "." + role);
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /** The composition under which an element of the part metaclass goes into an owner of the owner metaclass. */
    static End composition(Class<?> ownerMetaclass, Class<?> partMetaclass) {
        for (End e : COMPOSITIONS) {
            if (isA(ownerMetaclass, e.metaclass) && isA(partMetaclass, e.opposite.metaclass)) {
                return e;
            }
        }
        return null;
    }

    /** DefaultMetamodelVisitor.visit&lt;Metaclass&gt;(I&lt;Metaclass&gt;). */
    static synchronized Method visitMethod(Class<?> metaclass) {
        Method m = VISITS.get(metaclass);
        if (m == null) {
            try {
                m = DefaultMetamodelVisitor.class.getMethod("visit" + name(metaclass), metaclass);
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException("no visit method for " + metaclass.getName(), e);
            }
            VISITS.put(metaclass, m);
        }
        return m;
    }
}
