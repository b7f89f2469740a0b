/*
 * Sorts tree elements by where the simple name of each element's runtime class appears in a fixed
 * list, so kinds of model element show in a set order; any class not in the list sorts after all
 * listed ones.
 */
package com.garvato.documentpublisher.gui.swt.models.sorter;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class MetaclassTreeSorter extends ViewerSorter {
	
	private String[] m_Order = new String[] {"ITemplateParameter", "IPackage", "IAttribute", "IAssociationEnd", "IOperation", "IInterface", "IClass", "IActor", "IUseCase", "ISignal", "IStateMachine", "INode", "IComponent", "ICollaboration", "IInstance", "IDataFlow", "IDataType", "IEnumeration", "IInteraction", "IPort", "IBindableInstance", "ITemplateBinding", "IArtifact", "IStaticDiagram", "IActivity", "ICommunication"};

	@Override
	public int category(Object p_Object) {
		// The result is the index of the first exact match, or m_Order.length (26) when nothing
		// matches, so unlisted classes share one last category.
		int index = 0;
		
		for (String i_Classname : m_Order) {
			if (i_Classname.equals(p_Object.getClass().getSimpleName()))
				return index;
			index++;
		}
		
		return index;
	}
	
	@Override
	public int compare(Viewer p_Viewer, Object p_E1, Object p_E2) {
		int i_Cat1 = category(p_E1);
		int i_Cat2 = category(p_E2);
		
		// For example, IPackage (1) against IClass (6) gives 1 - 6 = -5, so the package comes
		// first. Elements in the same category compare equal, with no ordering by label.
		if (i_Cat1 != i_Cat2)
			return i_Cat1 - i_Cat2;
		
		return 0;
	}
	
}
