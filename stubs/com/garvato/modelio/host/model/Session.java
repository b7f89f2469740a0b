/* Stand-in for the host modeling tool: its modeling session over an in-memory model. */
package com.garvato.modelio.host.model;

import com.garvato.modelio.api.model.IAnalystModel;
import com.garvato.modelio.api.model.IModelingSession;
import com.garvato.modelio.api.model.ITransaction;
import com.garvato.modelio.api.model.IUmlModel;
import com.garvato.modelio.api.model.InvalidTransactionException;
import com.garvato.modelio.api.model.analyst.IDictionary;
import com.garvato.modelio.api.model.analyst.IRequirementContainer;
import com.garvato.modelio.api.model.diagrams.IDiagramSet;
import com.garvato.modelio.api.model.extension.IProject;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.infrastructure.INoteType;
import com.garvato.modelio.api.model.uml.infrastructure.IProfile;
import com.garvato.modelio.api.model.uml.infrastructure.IStereotype;
import com.garvato.modelio.api.model.uml.infrastructure.ITagType;
import com.garvato.modelio.api.model.uml.statik.IPackage;
import com.garvato.modelio.api.utils.StereotypeNotFoundException;
import com.garvato.modelio.api.utils.exceptions.ObElementNotFoundException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The modeling session: a project whose model is a root package, the profiles loaded so far (the host's
 * base note types "description" and "summary", then each module's descriptor), nested transactions
 * whose rollback undoes their changes, and the lookup of elements by identifier.
 */
public class Session implements IModelingSession {
    private final Map<String, IElement> elements = new LinkedHashMap<String, IElement>();
    private final Map<String, IStereotype> stereotypes = new LinkedHashMap<String, IStereotype>();
    private final Map<String, ITagType> tagTypes = new LinkedHashMap<String, ITagType>();
    private final Map<String, INoteType> noteTypes = new LinkedHashMap<String, INoteType>();
    private final Deque<Transaction> open = new ArrayDeque<Transaction>();
    private final List<String> committed = new ArrayList<String>();
    private boolean undoing;
    private int counter;
    private final IProject project;
    private final UmlModel model;
    private IAnalystModel requirementModel;

    /** An empty project: model root package "Root", diagram root "Diagrams", base note types. */
    public Session() {
        project = create(IProject.class, "Project");
        IPackage root = create(IPackage.class, "Root");
        set(project, "Model", root);
        set(project, "DiagramRoot", create(IDiagramSet.class, "Diagrams"));
        model = new UmlModel(this, root);
        define(noteTypes, INoteType.class, "description");
        define(noteTypes, INoteType.class, "summary");
    }

    // ---- IModelingSession

    @Override
    public IUmlModel getModel() {
        return model;
    }

    /** Empty root containers, made on first call. */
    @Override
    public IAnalystModel getRequirementModel() {
        if (requirementModel == null) {
            final IRequirementContainer requirements = create(IRequirementContainer.class, "Requirements");
            final IRequirementContainer goals = create(IRequirementContainer.class, "Goals");
            final IRequirementContainer rules = create(IRequirementContainer.class, "Business Rules");
            final IDictionary dictionary = create(IDictionary.class, "Dictionary");
            requirementModel = new IAnalystModel() {
                @Override
                public IRequirementContainer getRootRequirementContainer() {
                    return requirements;
                }

                @Override
                public IRequirementContainer getRootGoalContainer() {
                    return goals;
                }

                @Override
                public IRequirementContainer getRootBusinessRuleContainer() {
                    return rules;
                }

                @Override
                public IDictionary getRootDictionary() {
                    return dictionary;
                }
            };
        }
        return requirementModel;
    }

    @Override
    public ITransaction createTransaction(String name) {
        Transaction t = new Transaction(name);
        open.push(t);
        return t;
    }

    /** Commits the innermost open transaction; an enclosing one takes over its undo steps. */
    @Override
    public void commit(ITransaction transaction) {
        if (transaction == null || open.peek() != transaction) {
            throw new InvalidTransactionException("not the innermost open transaction: " + transaction);
        }
        Transaction t = open.pop();
        if (!open.isEmpty()) {
            open.peek().undo.addAll(t.undo);
        }
        committed.add(t.name);
    }

    /** Undoes the changes of the transaction and of the transactions still open inside it. */
    @Override
    public void rollback(ITransaction transaction) {
        if (transaction == null || !open.contains(transaction)) {
            throw new InvalidTransactionException("not an open transaction: " + transaction);
        }
        undoing = true;
        try {
            Transaction t;
            do {
                t = open.pop();
                t.undoAll();
            } while (t != transaction);
        } finally {
            undoing = false;
        }
    }

    @Override
    public IElement findElementById(String metaclassName, String identifier) throws ObElementNotFoundException {
        IElement e = elements.get(identifier);
        if (e == null || !Metamodel.isA(ElementHandler.of(e).metaclass, metaclassName)) {
            throw new ObElementNotFoundException("no " + metaclassName + " with identifier " + identifier);
        }
        return e;
    }

    // ---- profiles

    /**
     * Reads a module's profile from its descriptor's lines {@code stereotype.<name>=<base metaclass>},
     * {@code tagtype.<name>=<stereotype>} and {@code notetype.<name>=<stereotype>}; other lines are left
     * to others.
     */
    public void loadProfile(Properties p) {
        IProfile profile = create(IProfile.class, p.getProperty("profile", "Profile"));
        for (String key : new TreeSet<String>(p.stringPropertyNames())) {
            if (key.startsWith("stereotype.")) {
                add(profile, "DefinedStereotype", define(stereotypes, IStereotype.class, key.substring(11)));
            } else if (key.startsWith("tagtype.")) {
                define(tagTypes, ITagType.class, key.substring(8));
            } else if (key.startsWith("notetype.")) {
                define(noteTypes, INoteType.class, key.substring(9));
            }
        }
    }

    /** Declares a stereotype (kept if already declared); the base metaclass is not kept. */
    public IStereotype defineStereotype(String name, String baseMetaclass) {
        return define(stereotypes, IStereotype.class, name);
    }

    private <T extends IModelElement> T define(Map<String, T> declared, Class<T> metaclass, String name) {
        T t = declared.get(name);
        if (t == null) {
            t = create(metaclass, name);
            declared.put(name, t);
        }
        return t;
    }

    /** The declared stereotype, tag type or note type of that name, or null. */
    public IStereotype getStereotype(String name) {
        return stereotypes.get(name);
    }

    public ITagType getTagType(String name) {
        return tagTypes.get(name);
    }

    public INoteType getNoteType(String name) {
        return noteTypes.get(name);
    }

    /** Puts a declared stereotype on the element. */
    public void addStereotype(IModelElement element, String stereotypeName) throws StereotypeNotFoundException {
        IStereotype s = getStereotype(stereotypeName);
        if (s == null) {
            throw new StereotypeNotFoundException("stereotype not found: " + stereotypeName);
        }
        add(element, "Extension", s);
    }

    // ---- building and reading a model

    public IProject getProject() {
        return project;
    }

    /** A new element of the metaclass (an API interface such as IClass.class), owned by nothing. */
    public <T extends IElement> T create(Class<T> metaclass) {
        ElementHandler h = new ElementHandler(this, metaclass, String.valueOf(++counter));
        elements.put(h.id, h.proxy);
        record(() -> {
            elements.remove(h.id);
            h.markDeleted();
        });
        return metaclass.cast(h.proxy);
    }

    private <T extends IModelElement> T create(Class<T> metaclass, String name) {
        T e = create(metaclass);
        e.setName(name);
        return e;
    }

    /**
     * A new named element under its owner, through the composition that fits both metaclasses: a model
     * tree (package, class, artifact...) in a namespace's owned elements, a manifestation in an
     * artifact's utilized, a feature in a classifier's parts, a diagram under a model element, a
     * generalization in a namespace's parents, a stereotype in a profile.
     */
    public <T extends IModelElement> T create(Class<T> metaclass, String name, IElement owner) {
        Metamodel.End end = Metamodel.composition(ElementHandler.of(owner).metaclass, metaclass);
        if (end == null) {
            throw new IllegalArgumentException("no composition of " + metaclass.getSimpleName() + " in " + owner);
        }
        return create(metaclass, name, owner, end.role);
    }

    <T extends IElement> T create(Class<T> metaclass, String name, IElement owner, String ownerRole) {
        T e = create(metaclass);
        if (name != null) {
            ((IModelElement) e).setName(name);
        }
        add(owner, ownerRole, e);
        return e;
    }

    /** Sets property or single role X of an element, as its setX would (both sides of paired roles). */
    public static void set(IElement element, String role, Object value) {
        ElementHandler.of(element).set(role, value);
    }

    /** Adds to list role X of an element, as its addX would. */
    public static void add(IElement element, String role, Object value) {
        ElementHandler.of(element).add(role, value);
    }

    /** Makes getElementStatus().isModifiable() answer false (or true again). */
    public static void setModifiable(IElement element, boolean modifiable) {
        ElementHandler.of(element).setModifiable(modifiable);
    }

    // ---- transactions seen from outside

    public int getOpenTransactionCount() {
        return open.size();
    }

    /** Names of the committed transactions, inner ones included, oldest first. */
    public List<String> getCommittedTransactions() {
        return Collections.unmodifiableList(committed);
    }

    // ---- for the elements

    void record(Runnable undo) {
        if (!undoing && !open.isEmpty()) {
            open.peek().undo.add(undo);
        }
    }

    void unregister(ElementHandler h) {
        if (elements.remove(h.id) != null) {
            record(() -> elements.put(h.id, h.proxy));
        }
    }
}
