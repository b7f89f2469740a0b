/*
 * Collects report messages, each tied to an optional model element and that element's icon. The
 * messages are kept in a TreeSet ordered by message text, which both ReportDialog and
 * ReportManager read through getInfos.
 */
package com.garvato.documentpublisher.report;

import com.garvato.documentpublisher.utils.ImageManager;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;

import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.graphics.Image;

public class ReportModel {

	class ElementMessage implements Comparable<ElementMessage>
	{
		public String message;
		public IElement element;
		public Image icon;
		
		ElementMessage(String message, IElement element, Image icon)
		{
			this.message = message;
			this.element = element;
			this.icon = icon;
		}
		
		@Override
		public boolean equals(Object obj) {
			boolean ret=false;
			if ( obj instanceof ReportModel.ElementMessage)
			{
				ReportModel.ElementMessage otherMessage = (ReportModel.ElementMessage) obj;
				
				// Equality needs equal text and two non-null equal elements, so two messages
				// without elements are never equal.
				ret = message.equals(otherMessage.message) && element!=null && otherMessage.element!=null && element.equals(otherMessage.element);
			}
			return ret;
		}
		
		@Override
		public int compareTo(ElementMessage anotherMessage) {
			
			// The TreeSet orders and deduplicates by compareTo alone. Adding "x" for element A and
			// then "x" for element B keeps both entries, ordered by element identifier.
			int ret = message.compareTo(anotherMessage.message);
			if (ret == 0 && element != null && anotherMessage.element != null) {
				ret = element.getIdentifier().compareTo(anotherMessage.element.getIdentifier());
			}
			return ret;
		}
	}
	
	private Set<ElementMessage> infos = new TreeSet<ElementMessage>();
	
	public boolean isEmpty()
	{
		return infos.isEmpty();
	}
	
	public void addInfo(String message, IElement element)
	{
		// The icon is looked up only when an element is given; otherwise it stays null and the
		// dialog shows no image.
		infos.add(new ElementMessage(message, element, element!=null? ImageManager.getInstance().getIcon(element):null));
	}
	
	public Set<ElementMessage> getInfos()
	{
		// Returns the live set, not a copy.
		return infos;
	}
	
}
