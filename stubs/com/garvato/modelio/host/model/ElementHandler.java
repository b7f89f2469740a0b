/* Stand-in for the host modeling tool: the one in-memory element class behind every metaclass interface. */
package com.garvato.modelio.host.model;

import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.infrastructure.IElementStatus;
import com.garvato.modelio.api.model.uml.infrastructure.IStereotype;
import com.garvato.modelio.api.utils.DefaultMetamodelVisitor;
import com.garvato.modelio.api.utils.ObList;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A property bag answering the calls of its metaclass interface: getX/isX read property X, setX writes
 * it, addX/removeX change the list X, cardX counts it, getX(Class) selects in it. Roles that the
 * Metamodel pairs are kept in step on both sides. Every change is undone by a rollback of the open
 * transaction.
 */
final class ElementHandler implements InvocationHandler {
    final Session session;
    final Class<? extends IElement> metaclass;
    final String id;
    final IElement proxy;
    private final Map<String, Object> props = new LinkedHashMap<String, Object>();
    private boolean deleted;
    private boolean modifiable = true;

    ElementHandler(Session session, Class<? extends IElement> metaclass, String id) {
        this.session = session;
        this.metaclass = metaclass;
        this.id = id;
        this.proxy = (IElement) Proxy.newProxyInstance(metaclass.getClassLoader(), new Class<?>[] {metaclass }, this);
    }

    static ElementHandler of(Object element) {
        return (ElementHandler) Proxy.getInvocationHandler(element);
    }

    @Override
    public Object invoke(Object p, Method m, Object[] args) throws Throwable {
        String n = m.getName();
        int argc = args == null ? 0 : args.length;
        if (m.getDeclaringClass() == Object.class) {
            if (n.equals("equals")) {
                return p == args[0];
            }
            if (n.equals("hashCode")) {
                return System.identityHashCode(p);
            }
            return toString();
        }
        switch (n) {
        case "getIdentifier":
            return id;
        case "getMetaclassName":
            return Metamodel.name(metaclass);
        case "getElementStatus":
            return status();
        case "isValid":
            return !deleted;
        case "accept":
            return accept((DefaultMetamodelVisitor) args[0]);
        case "isStereotyped":
            return isStereotyped((String) args[0]);
        default:
            break;
        }
        if (n.startsWith("get") && argc == 0) {
            return get(n.substring(3), m.getReturnType());
        }
        if (n.startsWith("get") && argc == 1 && args[0] instanceof Class) {
            return new ObList<Object>(list(n.substring(3))).select((Class<?>) args[0]);
        }
        if (n.startsWith("is") && argc == 0 && m.getReturnType() == boolean.class) {
            return Boolean.TRUE.equals(props.get(n.substring(2)));
        }
        if (n.startsWith("card") && argc == 0) {
            return list(n.substring(4)).size();
        }
        if (n.startsWith("set") && argc == 1) {
            set(n.substring(3), args[0]);
            return null;
        }
        if (n.startsWith("add") && argc == 1) {
            add(n.substring(3), args[0]);
            return null;
        }
        if (n.startsWith("remove") && argc == 1) {
            remove(n.substring(6), args[0]);
            return null;
        }
        throw new UnsupportedOperationException("host stand-in: " + Metamodel.name(metaclass) + "." + n);
    }

    @Override
    public String toString() {
        Object name = props.get("Name");
        return Metamodel.name(metaclass) + (name != null ? " '" + name + "'" : " " + id);
    }

    /** A read-only element (Session.setModifiable false) is neither modifiable nor writable; none is locked. */
    private IElementStatus status() {
        final boolean writable = modifiable && !deleted;
        return new IElementStatus() {
            @Override
            public boolean isModifiable() {
                return writable;
            }

            @Override
            public boolean isCmsLocked() {
                return false;
            }

            @Override
            public boolean hasUserWriteRight() {
                return writable;
            }
        };
    }

    private Object accept(DefaultMetamodelVisitor visitor) throws Throwable {
        try {
            return Metamodel.visitMethod(metaclass).invoke(visitor, proxy);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    boolean isStereotyped(String stereotypeName) {
        for (Object s : list("Extension")) {
            if (((IStereotype) s).getName().equals(stereotypeName)) {
                return true;
            }
        }
        return false;
    }

    void setModifiable(boolean value) {
        modifiable = value;
    }

    // ---- reading

    Object get(String role, Class<?> type) {
        if (List.class.isAssignableFrom(type)) {
            return new ObList<Object>(list(role));
        }
        Object v = props.get(role);
        if (v != null) {
            return v;
        }
        if (type == String.class) {
            return "";
        }
        if (type.isEnum()) {
            return type.getEnumConstants()[0];
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    List<Object> list(String role) {
        Object v = props.get(role);
        if (v instanceof List) {
            return (List<Object>) v;
        }
        List<Object> l = new ArrayList<Object>();
        if (v != null) {
            l.add(v);
        }
        props.put(role, l);
        return l;
    }

    // ---- low-level changes, each recorded for rollback

    private void put(String role, Object value) {
        final boolean had = props.containsKey(role);
        final Object old = props.put(role, value);
        session.record(() -> {
            if (had) {
                props.put(role, old);
            } else {
                props.remove(role);
            }
        });
    }

    private void listAdd(String role, Object value) {
        final List<Object> l = list(role);
        if (!l.contains(value)) {
            l.add(value);
            session.record(() -> l.remove(value));
        }
    }

    private void listRemove(String role, Object value) {
        final List<Object> l = list(role);
        final int i = l.indexOf(value);
        if (i >= 0) {
            l.remove(i);
            session.record(() -> l.add(i, value));
        }
    }

    void markDeleted() {
        deleted = true;
        session.record(() -> deleted = false);
    }

    // ---- changes keeping paired roles in step

    void set(String role, Object value) {
        Metamodel.End end = Metamodel.find(metaclass, role);
        if (end == null || !(value == null || value instanceof IElement)) {
            put(role, value);
            return;
        }
        Object old = props.get(role);
        // an owner set again takes the element to the end of its list, as the host does
        if (old == value && (value == null || !end.opposite.composite)) {
            return;
        }
        if (old instanceof IElement) {
            of(old).unlink(end.opposite, proxy);
        }
        if (value != null) {
            of(value).link(end.opposite, proxy);
        }
        put(role, value);
    }

    void add(String role, Object value) {
        Metamodel.End end = Metamodel.find(metaclass, role);
        if (end == null || !(value instanceof IElement)) {
            listAdd(role, value);
            return;
        }
        if (list(role).contains(value)) {
            return;
        }
        listAdd(role, value);
        of(value).link(end.opposite, proxy);
    }

    void remove(String role, Object value) {
        Metamodel.End end = Metamodel.find(metaclass, role);
        if (!list(role).contains(value)) {
            return;
        }
        listRemove(role, value);
        if (end != null && value instanceof IElement) {
            of(value).unlink(end.opposite, proxy);
        }
    }

    /** This element's side of a relation now points to other: a single role leaves its former target. */
    private void link(Metamodel.End end, IElement other) {
        if (end.many) {
            listAdd(end.role, other);
        } else {
            Object old = props.get(end.role);
            if (old == other) {
                return;
            }
            if (old instanceof IElement) {
                of(old).unlink(end.opposite, proxy);
            }
            put(end.role, other);
        }
    }

    /** This element's side of a relation no longer points to other. */
    private void unlink(Metamodel.End end, IElement other) {
        if (end.many) {
            listRemove(end.role, other);
        } else if (props.get(end.role) == other) {
            put(end.role, null);
        }
    }

    /** Deletes the element with the elements it owns, and detaches it from every paired role. */
    void delete() {
        if (deleted) {
            return;
        }
        for (String role : new ArrayList<String>(props.keySet())) {
            Metamodel.End end = Metamodel.find(metaclass, role);
            if (end == null) {
                continue;
            }
            Object v = props.get(role);
            List<Object> targets = v instanceof List ? new ArrayList<Object>(list(role)) : new ArrayList<Object>();
            if (!(v instanceof List) && v != null) {
                targets.add(v);
            }
            for (Object t : targets) {
                if (!(t instanceof IElement)) {
                    continue;
                }
                if (end.composite) {
                    of(t).delete();
                } else if (end.many) {
                    remove(role, t);
                } else {
                    set(role, null);
                }
            }
        }
        markDeleted();
        session.unregister(this);
    }
}
