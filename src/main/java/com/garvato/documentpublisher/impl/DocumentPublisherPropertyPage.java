/*
 * Shows and edits documentation properties of one selected model element on the module's property
 * page. update fills the table with an optional summary note, the description note and, for
 * Document artifacts, the revision mode flag. changeProperty maps an edited row number back to the
 * note or tag behind it. Both act only when exactly one IModelElement is selected, and the row
 * numbers in changeProperty follow the order in which update adds rows.
 */
package com.garvato.documentpublisher.impl;

import com.garvato.documentpublisher.utils.DocumentPublisherMessages;
import com.garvato.documentpublisher.utils.modelio.ModelUtils;
import com.garvato.modelio.api.mdac.IMdac;
import com.garvato.modelio.api.mdac.propertiesPage.AbstractMdacPropertyPage;
import com.garvato.modelio.api.mdac.propertiesPage.IMdacPropertyTable;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IModelTree;
import com.garvato.modelio.api.utils.ObList;

public class DocumentPublisherPropertyPage extends AbstractMdacPropertyPage {

	public DocumentPublisherPropertyPage(final IMdac mdac, final String name,
			final String label, final String bitmap) {
		super(mdac, name, label, bitmap);
	}

	public void changeProperty(final ObList<IElement> selectedElements,
			final int row, final String value) {
		// Multiple, empty or non-model selections are ignored, so nothing is changed.
		if (selectedElements.size() == 1
				&& selectedElements.get(0) instanceof IModelElement) {
			final IModelElement modelElement = (IModelElement) selectedElements
					.get(0);
			// Without the summary row, description is row 1 and revision mode is row 2.
			if (!(modelElement instanceof IModelTree)) {
				if (row == 1) {
					ModelUtils.setFirstValueOfNote(modelElement,
							"description", value); //$NON-NLS-1$
				}
				else if (row == 2) {
					// parseBoolean yields true only for "true" in any letter case; any other text,
					// including null, stores false.
					ModelUtils.setTag(modelElement,
							"DocumentPublisher.revisionMode", //$NON-NLS-1$
							Boolean.parseBoolean(value));
				}
			}
			else {
				// Model trees have the summary row first, which moves description to row 2 and
				// revision mode to row 3.
				if (row == 1) {
					ModelUtils.setFirstValueOfNote(modelElement, "summary",
							value); //$NON-NLS-1$
				}
				else if (row == 2) {
					ModelUtils.setFirstValueOfNote(modelElement,
							"description", value); //$NON-NLS-1$
				}
				else if (row == 3) {
					ModelUtils.setTag(modelElement,
							"DocumentPublisher.revisionMode", //$NON-NLS-1$
							Boolean.parseBoolean(value));
				}
			}
		}
	}

	public void update(final ObList<IElement> selectedElements,
			final IMdacPropertyTable table) {
		if (selectedElements.size() == 1
				&& selectedElements.get(0) instanceof IModelElement) {
			final IModelElement modelElement = (IModelElement) selectedElements
					.get(0);
			// Summary is listed first only for model trees, which produces the row shift handled
			// in changeProperty.
			if (modelElement instanceof IModelTree) {

				table.addProperty(
						DocumentPublisherMessages
								.getString("DocumentPublisherSession.summary"),
						ModelUtils.getFirstNoteContent(modelElement, "summary"));
			}
			table.addProperty(
					DocumentPublisherMessages
							.getString("DocumentPublisherSession.description"),
					ModelUtils.getFirstNoteContent(modelElement, "description"));
			if (modelElement instanceof IArtifact
					&& modelElement.isStereotyped("DocumentPublisher.Document")) {
				// The revision row shows whether the revisionMode tagged value is present, not a
				// stored text value.
				table.addProperty(
						DocumentPublisherMessages
								.getString("DocumentPublisherSession.revision"),
						ModelUtils
								.hasTaggedValue(modelElement,
										"DocumentPublisher.revisionMode")); //$NON-NLS-1$
			}
		}
	}

}
