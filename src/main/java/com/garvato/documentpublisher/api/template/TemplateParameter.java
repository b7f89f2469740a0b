/*
 * Describes one template parameter: its name, a description, a default value, the value actually
 * in effect and a propagation flag. Instances are serializable, and getLabel turns the name into a
 * localized display label.
 */
package com.garvato.documentpublisher.api.template;

import com.garvato.documentpublisher.utils.DocumentPublisherMessages;

import java.io.Serializable;

public class TemplateParameter implements Serializable {

    protected String description;

    protected String defaultValue;
    protected String effectiveValue;
    protected String name;

    protected boolean propagation;

	/**
	 * Declared explicitly so serialized forms do not depend on a computed version; changing the
	 * fields needs care to stay compatible.
	 */
	private static final long serialVersionUID = 2461343039049607965L;

	/**
	 * The short form starts the effective value as an empty string and sets propagation to true.
	 */
	public TemplateParameter(String name, String description, String defaultValue) {
        this(name, description, defaultValue, "", true);
    }

    public TemplateParameter(String name, String description, String defaultValue, String effectiveValue, boolean propagation) {
        this.name = name;
        this.description = description;
        this.defaultValue = defaultValue;
        this.effectiveValue = effectiveValue;
        this.propagation = propagation;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public String getDescription() {
        return this.description;
    }

    public String getEffectiveValue() {
        return this.effectiveValue;
    }

    public String getLabel() {
        // For a parameter named Title the key is Parameter.Title; if no message exists for that
        // key, the bare name Title is returned.
        String key = "Parameter." + this.name;
        String label = DocumentPublisherMessages.getString(key);
        // A missing message comes back as "!key!": fall back to the name
        if (label.equals("!" + key + "!")) {
            label = this.name;
        }
        return label;
    }

    public String getName() {
        return this.name;
    }

    public boolean isPropagation() {
        return this.propagation;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEffectiveValue(String value) {
        this.effectiveValue = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPropagation(boolean propagation) {
        this.propagation = propagation;
    }

    @Override
    public String toString() {
        // Indents every line after the first by one space, and the text ends with a trailing
        // separator.
        String NEWLINE = System.getProperty("line.separator");
        String QUOTE = "\"";

        String s = "Parameter " + QUOTE + this.name + QUOTE + NEWLINE;
        s += " Description " + QUOTE + this.description + QUOTE + NEWLINE;
        s += " Default Value " + QUOTE + this.defaultValue + QUOTE + NEWLINE;
        s += " Effective Value " + QUOTE + this.effectiveValue + QUOTE + NEWLINE;
        s += " Propagation " + QUOTE + this.propagation + QUOTE + NEWLINE;

        return s;
    }
}
