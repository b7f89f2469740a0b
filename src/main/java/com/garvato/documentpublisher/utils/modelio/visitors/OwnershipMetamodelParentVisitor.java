/*
 * Finds the composition owner of a model element, in the shape that CompositionOwnerVisitorGen writes:
 * getParent looks the element up in a cache, else visits it with CompositionOwnerSelector, whose visit
 * method of each metaclass tries that metaclass's composition-owner getters and otherwise goes on to the
 * visit of the parent metaclass. It holds the composition owners of the metaclasses the module shows in
 * its model tree.
 */
package com.garvato.documentpublisher.utils.modelio.visitors;

import java.util.HashMap;
import com.garvato.modelio.api.utils.DefaultMetamodelVisitor;
import com.garvato.modelio.api.model.diagrams.*;
import com.garvato.modelio.api.model.uml.statik.*;
import com.garvato.modelio.api.model.uml.infrastructure.*;
/**
* This class is used to get the composition owner of a given model element.
Call the "getParent()" method to retrieve the Parent.
An element may have several different types of owners, defined by composition links at meta-level. These relations are exclusive: only one of them returns the owner element.
*/
public class OwnershipMetamodelParentVisitor{
/**
* Represents the composition owner that will be returned.
*/
 IElement theParent;

/**
* HashMap that relates an element (key) and its composition owner (value).
*/
private HashMap<IElement, IElement> ownershipMap;

/**
* Visitor that will navigate relations of composition to retrive the owner.
*/
private CompositionOwnerSelector selector;


public OwnershipMetamodelParentVisitor(){
this.ownershipMap = new HashMap<IElement, IElement>();
this.selector = new CompositionOwnerSelector();
}

/**
* Returns the composition owner of the given element.
@param theChild The element from which we will get the owner.
@return the composition owner of the element given as parameter.
*/
public IElement getParent(IElement theChild){
this.theParent = this.ownershipMap.get(theChild);
if (this.theParent == null) {
this.selector.launchVisit(theChild);
this.ownershipMap.put(theChild, this.theParent);
}
return this.theParent;
}

/**
* This class extends DefaultMetamodelVisitor and visits the composition links defined at meta-level.
 * The class is inner and private, encapsulated to mask the "visit" methods to the user of the CompositionOwnerVisitor class.
 * The user will not see this class.
*/
protected class CompositionOwnerSelector extends DefaultMetamodelVisitor{
/**
* Launches the visit of the composition relations.
*/
public void launchVisit(IElement theChild){
theChild.accept(this);
}
/**
* Visits composition relations for "AbstractDiagram" elements and its super classes.
*/
@Override
public Object visitAbstractDiagram(IAbstractDiagram child){
if (OwnershipMetamodelParentVisitor.this.theParent == null)
OwnershipMetamodelParentVisitor.this.theParent = child.getOrigin();

if (OwnershipMetamodelParentVisitor.this.theParent == null)
super.visitAbstractDiagram(child);
return null;
}

/**
* Visits composition relations for "DiagramSet" elements and its super classes.
*/
@Override
public Object visitDiagramSet(IDiagramSet child){
if (OwnershipMetamodelParentVisitor.this.theParent == null)
OwnershipMetamodelParentVisitor.this.theParent = child.getParent();

if (OwnershipMetamodelParentVisitor.this.theParent == null)
super.visitDiagramSet(child);
return null;
}

/**
* Visits composition relations for "Dependency" elements and its super classes.
*/
@Override
public Object visitDependency(IDependency child){
if (OwnershipMetamodelParentVisitor.this.theParent == null)
OwnershipMetamodelParentVisitor.this.theParent = child.getImpacted();

if (OwnershipMetamodelParentVisitor.this.theParent == null)
super.visitDependency(child);
return null;
}

/**
* Visits composition relations for "EnumerationLiteral" elements and its super classes.
*/
@Override
public Object visitEnumerationLiteral(IEnumerationLiteral child){
if (OwnershipMetamodelParentVisitor.this.theParent == null)
OwnershipMetamodelParentVisitor.this.theParent = child.getValuated();

if (OwnershipMetamodelParentVisitor.this.theParent == null)
super.visitEnumerationLiteral(child);
return null;
}

/**
* Visits composition relations for "Feature" elements and its super classes.
*/
@Override
public Object visitFeature(IFeature child){
if (OwnershipMetamodelParentVisitor.this.theParent == null)
OwnershipMetamodelParentVisitor.this.theParent = child.getOwner();

if (OwnershipMetamodelParentVisitor.this.theParent == null)
super.visitFeature(child);
return null;
}

/**
* Visits composition relations for "Generalization" elements and its super classes.
*/
@Override
public Object visitGeneralization(IGeneralization child){
if (OwnershipMetamodelParentVisitor.this.theParent == null)
OwnershipMetamodelParentVisitor.this.theParent = child.getSubType();

if (OwnershipMetamodelParentVisitor.this.theParent == null)
super.visitGeneralization(child);
return null;
}

/**
* Visits composition relations for "Manifestation" elements and its super classes.
*/
@Override
public Object visitManifestation(IManifestation child){
if (OwnershipMetamodelParentVisitor.this.theParent == null)
OwnershipMetamodelParentVisitor.this.theParent = child.getOwner();

if (OwnershipMetamodelParentVisitor.this.theParent == null)
super.visitManifestation(child);
return null;
}

/**
* Visits composition relations for "ModelTree" elements and its super classes.
*/
@Override
public Object visitModelTree(IModelTree child){
if (OwnershipMetamodelParentVisitor.this.theParent == null)
OwnershipMetamodelParentVisitor.this.theParent = child.getOwner();

if (OwnershipMetamodelParentVisitor.this.theParent == null)
super.visitModelTree(child);
return null;
}

/**
* Visits composition relations for "Note" elements and its super classes.
*/
@Override
public Object visitNote(INote child){
if (OwnershipMetamodelParentVisitor.this.theParent == null)
OwnershipMetamodelParentVisitor.this.theParent = child.getSubject();

if (OwnershipMetamodelParentVisitor.this.theParent == null)
super.visitNote(child);
return null;
}

/**
* Visits composition relations for "Parameter" elements and its super classes.
*/
@Override
public Object visitParameter(IParameter child){
if (OwnershipMetamodelParentVisitor.this.theParent == null)
OwnershipMetamodelParentVisitor.this.theParent = child.getComposed();

if (OwnershipMetamodelParentVisitor.this.theParent == null)
OwnershipMetamodelParentVisitor.this.theParent = child.getReturned();

if (OwnershipMetamodelParentVisitor.this.theParent == null)
super.visitParameter(child);
return null;
}

/**
* Visits composition relations for "TaggedValue" elements and its super classes.
*/
@Override
public Object visitTaggedValue(ITaggedValue child){
if (OwnershipMetamodelParentVisitor.this.theParent == null)
OwnershipMetamodelParentVisitor.this.theParent = child.getAnnoted();

if (OwnershipMetamodelParentVisitor.this.theParent == null)
super.visitTaggedValue(child);
return null;
}

/**
* Visits composition relations for "TagParameter" elements and its super classes.
*/
@Override
public Object visitTagParameter(ITagParameter child){
if (OwnershipMetamodelParentVisitor.this.theParent == null)
OwnershipMetamodelParentVisitor.this.theParent = child.getAnnoted();

if (OwnershipMetamodelParentVisitor.this.theParent == null)
super.visitTagParameter(child);
return null;
}

}
}
