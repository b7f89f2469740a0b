/*
 * Holds one anchor: its id, the link target, a label, a kind and an optional picture path. A null
 * kind becomes an empty string in the constructor, but setKind stores whatever it is given, null
 * included. toString returns the label, so it yields null for a bookmark made with the
 * two-argument constructor.
 */
package com.garvato.documentpublisher.engine.generation.html.data;

public class BookmarkDefinition {
	private String	id;// identifier
	private String	kind;// kind of bookmark
	private String	label;// label associated to the bookmark
	private String	picture;// picture associated to the bookmark
	private String	target;// target of the bookmark

	public BookmarkDefinition(String id, String target) {
		this(id, target, null, null, null);
	}

	public BookmarkDefinition(String id, String target, String label, String kind, String picture) {
		this.id = id;
		this.target = target;
		this.label = label;
		this.picture = picture;
		if (kind != null) {
			this.kind = kind;
		}
		else {
			this.kind = "";
		}
	}

	public String getId() {
		return id;
	}

	public String getKind() {
		return kind;
	}

	public String getLabel() {
		return label;
	}

	public String getPicture() {
		return picture;
	}

	public String getTarget() {
		return target;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	@Override
	public String toString() {
		return label;
	}
}
