/*
 * Lists the directly owned model elements of one model element by running a visitor over it and
 * collecting what each type-specific visit method reports. getChildren empties the shared children
 * list and hands the parent to the inner CompositionOwnerSelector, whose launchVisit calls accept
 * so that the visit method for the element's type runs. Each override passes that type's owned
 * elements to add, which keeps only IModelElement values, and then calls the same-named
 * DefaultMetamodelVisitor method. The list belongs to the outer object and is filled during the
 * visit, so a getChildren call must finish before the same instance is used again; the caller
 * receives an array copied afterwards.
 */
package com.garvato.documentpublisher.utils.modelio.visitors;

import com.garvato.modelio.api.model.analyst.IAnalystProject;
import com.garvato.modelio.api.model.analyst.IDictionary;
import com.garvato.modelio.api.model.analyst.IDictionaryElement;
import com.garvato.modelio.api.model.analyst.IEnumeratedPropertyType;
import com.garvato.modelio.api.model.analyst.IProperty;
import com.garvato.modelio.api.model.analyst.IPropertyContainer;
import com.garvato.modelio.api.model.analyst.IPropertyEnumerationLitteral;
import com.garvato.modelio.api.model.analyst.IPropertySet;
import com.garvato.modelio.api.model.analyst.IPropertyType;
import com.garvato.modelio.api.model.analyst.IPropertyValue;
import com.garvato.modelio.api.model.analyst.IPropertyValueSet;
import com.garvato.modelio.api.model.analyst.IRequirement;
import com.garvato.modelio.api.model.analyst.IRequirementContainer;
import com.garvato.modelio.api.model.analyst.IRequirementElement;
import com.garvato.modelio.api.model.analyst.ITerm;
import com.garvato.modelio.api.model.bpmn.IBpmnActivity;
import com.garvato.modelio.api.model.bpmn.IBpmnAdHocSubProcess;
import com.garvato.modelio.api.model.bpmn.IBpmnArtifact;
import com.garvato.modelio.api.model.bpmn.IBpmnAssociation;
import com.garvato.modelio.api.model.bpmn.IBpmnBaseElement;
import com.garvato.modelio.api.model.bpmn.IBpmnBehavior;
import com.garvato.modelio.api.model.bpmn.IBpmnBoundaryEvent;
import com.garvato.modelio.api.model.bpmn.IBpmnBusinessRuleTask;
import com.garvato.modelio.api.model.bpmn.IBpmnCallActivity;
import com.garvato.modelio.api.model.bpmn.IBpmnCancelEventDefinition;
import com.garvato.modelio.api.model.bpmn.IBpmnCatchEvent;
import com.garvato.modelio.api.model.bpmn.IBpmnCollaboration;
import com.garvato.modelio.api.model.bpmn.IBpmnCompensateEventDefinition;
import com.garvato.modelio.api.model.bpmn.IBpmnComplexBehaviorDefinition;
import com.garvato.modelio.api.model.bpmn.IBpmnComplexGateway;
import com.garvato.modelio.api.model.bpmn.IBpmnConditionalEventDefinition;
import com.garvato.modelio.api.model.bpmn.IBpmnDataAssociation;
import com.garvato.modelio.api.model.bpmn.IBpmnDataInput;
import com.garvato.modelio.api.model.bpmn.IBpmnDataObject;
import com.garvato.modelio.api.model.bpmn.IBpmnDataOutput;
import com.garvato.modelio.api.model.bpmn.IBpmnDataState;
import com.garvato.modelio.api.model.bpmn.IBpmnDataStore;
import com.garvato.modelio.api.model.bpmn.IBpmnEndEvent;
import com.garvato.modelio.api.model.bpmn.IBpmnEndPoint;
import com.garvato.modelio.api.model.bpmn.IBpmnErrorEventDefinition;
import com.garvato.modelio.api.model.bpmn.IBpmnEscalationEventDefinition;
import com.garvato.modelio.api.model.bpmn.IBpmnEvent;
import com.garvato.modelio.api.model.bpmn.IBpmnEventBasedGateway;
import com.garvato.modelio.api.model.bpmn.IBpmnEventDefinition;
import com.garvato.modelio.api.model.bpmn.IBpmnExclusiveGateway;
import com.garvato.modelio.api.model.bpmn.IBpmnFlowElement;
import com.garvato.modelio.api.model.bpmn.IBpmnFlowNode;
import com.garvato.modelio.api.model.bpmn.IBpmnGateway;
import com.garvato.modelio.api.model.bpmn.IBpmnGroup;
import com.garvato.modelio.api.model.bpmn.IBpmnImplicitThrowEvent;
import com.garvato.modelio.api.model.bpmn.IBpmnInclusiveGateway;
import com.garvato.modelio.api.model.bpmn.IBpmnInterface;
import com.garvato.modelio.api.model.bpmn.IBpmnIntermediateCatchEvent;
import com.garvato.modelio.api.model.bpmn.IBpmnIntermediateThrowEvent;
import com.garvato.modelio.api.model.bpmn.IBpmnItemAwareElement;
import com.garvato.modelio.api.model.bpmn.IBpmnItemDefinition;
import com.garvato.modelio.api.model.bpmn.IBpmnLane;
import com.garvato.modelio.api.model.bpmn.IBpmnLaneSet;
import com.garvato.modelio.api.model.bpmn.IBpmnLinkEventDefinition;
import com.garvato.modelio.api.model.bpmn.IBpmnLoopCharacteristics;
import com.garvato.modelio.api.model.bpmn.IBpmnManualTask;
import com.garvato.modelio.api.model.bpmn.IBpmnMessage;
import com.garvato.modelio.api.model.bpmn.IBpmnMessageEventDefinition;
import com.garvato.modelio.api.model.bpmn.IBpmnMessageFlow;
import com.garvato.modelio.api.model.bpmn.IBpmnMultiInstanceLoopCharacteristics;
import com.garvato.modelio.api.model.bpmn.IBpmnOperation;
import com.garvato.modelio.api.model.bpmn.IBpmnParallelGateway;
import com.garvato.modelio.api.model.bpmn.IBpmnParticipant;
import com.garvato.modelio.api.model.bpmn.IBpmnProcess;
import com.garvato.modelio.api.model.bpmn.IBpmnProcessCollaborationDiagram;
import com.garvato.modelio.api.model.bpmn.IBpmnReceiveTask;
import com.garvato.modelio.api.model.bpmn.IBpmnResource;
import com.garvato.modelio.api.model.bpmn.IBpmnResourceParameter;
import com.garvato.modelio.api.model.bpmn.IBpmnResourceParameterBinding;
import com.garvato.modelio.api.model.bpmn.IBpmnResourceRole;
import com.garvato.modelio.api.model.bpmn.IBpmnRootElement;
import com.garvato.modelio.api.model.bpmn.IBpmnScriptTask;
import com.garvato.modelio.api.model.bpmn.IBpmnSendTask;
import com.garvato.modelio.api.model.bpmn.IBpmnSequenceFlow;
import com.garvato.modelio.api.model.bpmn.IBpmnSequenceFlowDataAssociation;
import com.garvato.modelio.api.model.bpmn.IBpmnServiceTask;
import com.garvato.modelio.api.model.bpmn.IBpmnSignalEventDefinition;
import com.garvato.modelio.api.model.bpmn.IBpmnStandardLoopCharacteristics;
import com.garvato.modelio.api.model.bpmn.IBpmnStartEvent;
import com.garvato.modelio.api.model.bpmn.IBpmnSubProcess;
import com.garvato.modelio.api.model.bpmn.IBpmnSubProcessDiagram;
import com.garvato.modelio.api.model.bpmn.IBpmnTask;
import com.garvato.modelio.api.model.bpmn.IBpmnTerminateEventDefinition;
import com.garvato.modelio.api.model.bpmn.IBpmnThrowEvent;
import com.garvato.modelio.api.model.bpmn.IBpmnTimerEventDefinition;
import com.garvato.modelio.api.model.bpmn.IBpmnTransaction;
import com.garvato.modelio.api.model.bpmn.IBpmnUserTask;
import com.garvato.modelio.api.model.diagrams.IAbstractDiagram;
import com.garvato.modelio.api.model.diagrams.IActivityDiagram;
import com.garvato.modelio.api.model.diagrams.IBehaviorDiagram;
import com.garvato.modelio.api.model.diagrams.IClassDiagram;
import com.garvato.modelio.api.model.diagrams.ICommunicationDiagram;
import com.garvato.modelio.api.model.diagrams.IDeploymentDiagram;
import com.garvato.modelio.api.model.diagrams.IDiagramSet;
import com.garvato.modelio.api.model.diagrams.IObjectDiagram;
import com.garvato.modelio.api.model.diagrams.ISequenceDiagram;
import com.garvato.modelio.api.model.diagrams.IStateMachineDiagram;
import com.garvato.modelio.api.model.diagrams.IStaticDiagram;
import com.garvato.modelio.api.model.diagrams.IUseCaseDiagram;
import com.garvato.modelio.api.model.extension.IConfigParam;
import com.garvato.modelio.api.model.extension.IModule;
import com.garvato.modelio.api.model.extension.IProject;
import com.garvato.modelio.api.model.uml.behavior.activity.IAcceptCallEventAction;
import com.garvato.modelio.api.model.uml.behavior.activity.IAcceptChangeEventAction;
import com.garvato.modelio.api.model.uml.behavior.activity.IAcceptSignalAction;
import com.garvato.modelio.api.model.uml.behavior.activity.IAcceptTimeEventAction;
import com.garvato.modelio.api.model.uml.behavior.activity.IActivity;
import com.garvato.modelio.api.model.uml.behavior.activity.IActivityAction;
import com.garvato.modelio.api.model.uml.behavior.activity.IActivityEdge;
import com.garvato.modelio.api.model.uml.behavior.activity.IActivityFinalNode;
import com.garvato.modelio.api.model.uml.behavior.activity.IActivityGroup;
import com.garvato.modelio.api.model.uml.behavior.activity.IActivityNode;
import com.garvato.modelio.api.model.uml.behavior.activity.IActivityParameterNode;
import com.garvato.modelio.api.model.uml.behavior.activity.IActivityPartition;
import com.garvato.modelio.api.model.uml.behavior.activity.ICallAction;
import com.garvato.modelio.api.model.uml.behavior.activity.ICallBehaviorAction;
import com.garvato.modelio.api.model.uml.behavior.activity.ICallOperationAction;
import com.garvato.modelio.api.model.uml.behavior.activity.ICentralBufferNode;
import com.garvato.modelio.api.model.uml.behavior.activity.IClause;
import com.garvato.modelio.api.model.uml.behavior.activity.IConditionalNode;
import com.garvato.modelio.api.model.uml.behavior.activity.IControlFlow;
import com.garvato.modelio.api.model.uml.behavior.activity.IControlNode;
import com.garvato.modelio.api.model.uml.behavior.activity.IDataStoreNode;
import com.garvato.modelio.api.model.uml.behavior.activity.IDecisionMergeNode;
import com.garvato.modelio.api.model.uml.behavior.activity.IExceptionHandler;
import com.garvato.modelio.api.model.uml.behavior.activity.IExpansionNode;
import com.garvato.modelio.api.model.uml.behavior.activity.IExpansionRegion;
import com.garvato.modelio.api.model.uml.behavior.activity.IFinalNode;
import com.garvato.modelio.api.model.uml.behavior.activity.IFlowFinalNode;
import com.garvato.modelio.api.model.uml.behavior.activity.IForkJoinNode;
import com.garvato.modelio.api.model.uml.behavior.activity.IInitialNode;
import com.garvato.modelio.api.model.uml.behavior.activity.IInputPin;
import com.garvato.modelio.api.model.uml.behavior.activity.IInstanceNode;
import com.garvato.modelio.api.model.uml.behavior.activity.IInterruptibleActivityRegion;
import com.garvato.modelio.api.model.uml.behavior.activity.ILoopNode;
import com.garvato.modelio.api.model.uml.behavior.activity.IMessageFlow;
import com.garvato.modelio.api.model.uml.behavior.activity.IObjectFlow;
import com.garvato.modelio.api.model.uml.behavior.activity.IObjectNode;
import com.garvato.modelio.api.model.uml.behavior.activity.IOpaqueAction;
import com.garvato.modelio.api.model.uml.behavior.activity.IOutputPin;
import com.garvato.modelio.api.model.uml.behavior.activity.IPin;
import com.garvato.modelio.api.model.uml.behavior.activity.ISendSignalAction;
import com.garvato.modelio.api.model.uml.behavior.activity.IStructuredActivityNode;
import com.garvato.modelio.api.model.uml.behavior.activity.IValuePin;
import com.garvato.modelio.api.model.uml.behavior.common.IBehavior;
import com.garvato.modelio.api.model.uml.behavior.common.IBehaviorParameter;
import com.garvato.modelio.api.model.uml.behavior.common.IOpaqueBehavior;
import com.garvato.modelio.api.model.uml.behavior.common.ISignal;
import com.garvato.modelio.api.model.uml.behavior.communication.ICommunicationChannel;
import com.garvato.modelio.api.model.uml.behavior.communication.ICommunicationInteraction;
import com.garvato.modelio.api.model.uml.behavior.communication.ICommunicationMessage;
import com.garvato.modelio.api.model.uml.behavior.communication.ICommunicationNode;
import com.garvato.modelio.api.model.uml.behavior.interaction.ICombinedFragment;
import com.garvato.modelio.api.model.uml.behavior.interaction.IDurationConstraint;
import com.garvato.modelio.api.model.uml.behavior.interaction.IExecutionOccurenceSpecification;
import com.garvato.modelio.api.model.uml.behavior.interaction.IExecutionSpecification;
import com.garvato.modelio.api.model.uml.behavior.interaction.IGate;
import com.garvato.modelio.api.model.uml.behavior.interaction.IGeneralOrdering;
import com.garvato.modelio.api.model.uml.behavior.interaction.IInteraction;
import com.garvato.modelio.api.model.uml.behavior.interaction.IInteractionFragment;
import com.garvato.modelio.api.model.uml.behavior.interaction.IInteractionOperand;
import com.garvato.modelio.api.model.uml.behavior.interaction.IInteractionUse;
import com.garvato.modelio.api.model.uml.behavior.interaction.ILifeline;
import com.garvato.modelio.api.model.uml.behavior.interaction.IMessage;
import com.garvato.modelio.api.model.uml.behavior.interaction.IMessageEnd;
import com.garvato.modelio.api.model.uml.behavior.interaction.IOccurrenceSpecification;
import com.garvato.modelio.api.model.uml.behavior.interaction.IPartDecomposition;
import com.garvato.modelio.api.model.uml.behavior.interaction.ITerminateSpecification;
import com.garvato.modelio.api.model.uml.behavior.state.IAbstractPseudoState;
import com.garvato.modelio.api.model.uml.behavior.state.IChoicePseudoState;
import com.garvato.modelio.api.model.uml.behavior.state.IConnectionPointReference;
import com.garvato.modelio.api.model.uml.behavior.state.IDeepHistoryPseudoState;
import com.garvato.modelio.api.model.uml.behavior.state.IEntryPointPseudoState;
import com.garvato.modelio.api.model.uml.behavior.state.IEvent;
import com.garvato.modelio.api.model.uml.behavior.state.IExitPointPseudoState;
import com.garvato.modelio.api.model.uml.behavior.state.IFinalState;
import com.garvato.modelio.api.model.uml.behavior.state.IForkPseudoState;
import com.garvato.modelio.api.model.uml.behavior.state.IInitialPseudoState;
import com.garvato.modelio.api.model.uml.behavior.state.IInternalTransition;
import com.garvato.modelio.api.model.uml.behavior.state.IJoinPseudoState;
import com.garvato.modelio.api.model.uml.behavior.state.IJunctionPseudoState;
import com.garvato.modelio.api.model.uml.behavior.state.IRegion;
import com.garvato.modelio.api.model.uml.behavior.state.IShallowHistoryPseudoState;
import com.garvato.modelio.api.model.uml.behavior.state.IState;
import com.garvato.modelio.api.model.uml.behavior.state.IStateInvariant;
import com.garvato.modelio.api.model.uml.behavior.state.IStateMachine;
import com.garvato.modelio.api.model.uml.behavior.state.IStateVertex;
import com.garvato.modelio.api.model.uml.behavior.state.ITerminatePseudoState;
import com.garvato.modelio.api.model.uml.behavior.state.ITransition;
import com.garvato.modelio.api.model.uml.information.IInformationFlow;
import com.garvato.modelio.api.model.uml.information.IInformationItem;
import com.garvato.modelio.api.model.uml.infrastructure.IAbstraction;
import com.garvato.modelio.api.model.uml.infrastructure.IConstraint;
import com.garvato.modelio.api.model.uml.infrastructure.IDependency;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.api.model.uml.infrastructure.IElementRealization;
import com.garvato.modelio.api.model.uml.infrastructure.ILocalNote;
import com.garvato.modelio.api.model.uml.infrastructure.ILocalTaggedValue;
import com.garvato.modelio.api.model.uml.infrastructure.IMetaclassReference;
import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;
import com.garvato.modelio.api.model.uml.infrastructure.INote;
import com.garvato.modelio.api.model.uml.infrastructure.INoteType;
import com.garvato.modelio.api.model.uml.infrastructure.IProfile;
import com.garvato.modelio.api.model.uml.infrastructure.IStereotype;
import com.garvato.modelio.api.model.uml.infrastructure.ISubstitution;
import com.garvato.modelio.api.model.uml.infrastructure.ITagParameter;
import com.garvato.modelio.api.model.uml.infrastructure.ITagType;
import com.garvato.modelio.api.model.uml.infrastructure.ITaggedValue;
import com.garvato.modelio.api.model.uml.infrastructure.IUsage;
import com.garvato.modelio.api.model.uml.statik.IArtifact;
import com.garvato.modelio.api.model.uml.statik.IAssociation;
import com.garvato.modelio.api.model.uml.statik.IAssociationEnd;
import com.garvato.modelio.api.model.uml.statik.IAttribute;
import com.garvato.modelio.api.model.uml.statik.IAttributeLink;
import com.garvato.modelio.api.model.uml.statik.IBindableInstance;
import com.garvato.modelio.api.model.uml.statik.IBinding;
import com.garvato.modelio.api.model.uml.statik.IClass;
import com.garvato.modelio.api.model.uml.statik.IClassAssociation;
import com.garvato.modelio.api.model.uml.statik.IClassifier;
import com.garvato.modelio.api.model.uml.statik.ICollaboration;
import com.garvato.modelio.api.model.uml.statik.ICollaborationUse;
import com.garvato.modelio.api.model.uml.statik.IComponent;
import com.garvato.modelio.api.model.uml.statik.IConnector;
import com.garvato.modelio.api.model.uml.statik.IConnectorEnd;
import com.garvato.modelio.api.model.uml.statik.IDataFlow;
import com.garvato.modelio.api.model.uml.statik.IDataType;
import com.garvato.modelio.api.model.uml.statik.IElementImport;
import com.garvato.modelio.api.model.uml.statik.IEnumeration;
import com.garvato.modelio.api.model.uml.statik.IEnumerationLiteral;
import com.garvato.modelio.api.model.uml.statik.IFeature;
import com.garvato.modelio.api.model.uml.statik.IGeneralClass;
import com.garvato.modelio.api.model.uml.statik.IGeneralization;
import com.garvato.modelio.api.model.uml.statik.IInstance;
import com.garvato.modelio.api.model.uml.statik.IInterface;
import com.garvato.modelio.api.model.uml.statik.IInterfaceRealization;
import com.garvato.modelio.api.model.uml.statik.ILink;
import com.garvato.modelio.api.model.uml.statik.ILinkEnd;
import com.garvato.modelio.api.model.uml.statik.IManifestation;
import com.garvato.modelio.api.model.uml.statik.IModelTree;
import com.garvato.modelio.api.model.uml.statik.INameSpace;
import com.garvato.modelio.api.model.uml.statik.INamespaceUse;
import com.garvato.modelio.api.model.uml.statik.INode;
import com.garvato.modelio.api.model.uml.statik.IOperation;
import com.garvato.modelio.api.model.uml.statik.IPackage;
import com.garvato.modelio.api.model.uml.statik.IPackageImport;
import com.garvato.modelio.api.model.uml.statik.IPackageMerge;
import com.garvato.modelio.api.model.uml.statik.IParameter;
import com.garvato.modelio.api.model.uml.statik.IPort;
import com.garvato.modelio.api.model.uml.statik.IProvidedInterface;
import com.garvato.modelio.api.model.uml.statik.IRaisedException;
import com.garvato.modelio.api.model.uml.statik.IRequiredInterface;
import com.garvato.modelio.api.model.uml.statik.ITemplateBinding;
import com.garvato.modelio.api.model.uml.statik.ITemplateParameter;
import com.garvato.modelio.api.model.uml.statik.ITemplateParameterSubstitution;
import com.garvato.modelio.api.model.uml.usecase.IActor;
import com.garvato.modelio.api.model.uml.usecase.IExtensionPoint;
import com.garvato.modelio.api.model.uml.usecase.IUseCase;
import com.garvato.modelio.api.model.uml.usecase.IUseCaseDependency;
import com.garvato.modelio.api.utils.DefaultMetamodelVisitor;

import java.util.ArrayList;

/**
 * Earlier results stay valid after later calls because each one is an array copy. The single
 * selector is created with the instance and reused for every call.
 */
public class OwnershipMetamodelChildrenVisitor {
	/**
	 * Package-private and not final because getChildren swaps in a new list on each call. The
	 * inner selector reaches this field through its enclosing instance on every access rather than
	 * keeping its own reference, so its adds always land in the current list. Duplicates are kept:
	 * an element returned by two different getters during one visit appears twice.
	 */
	ArrayList<Object> children = new ArrayList<Object>();
	/**
	 * Holds no results of its own; everything it finds goes into the outer children field, so
	 * reusing it across calls carries nothing over.
	 */
	private CompositionOwnerSelector selector = new CompositionOwnerSelector();

	/**
	 * Filters on IModelElement. An instanceof test is false for null, so an absent single-valued
	 * reference, such as a null getLinkToClass, is skipped without a null check at the call site.
	 * IElement values that are not IModelElement are dropped. No duplicate check is made, and the
	 * element is stored as is with no descent into its own contents.
	 */
	void add(IElement elt) {
		if (elt instanceof IModelElement) {
			children.add(elt);
		}
	}

	/**
	 * Resetting the list before the visit keeps one parent's results out of the next. launchVisit
	 * ignores the visit's return value, so the answer is read back from the field. theParent must
	 * not be null, because launchVisit calls accept on it. Example: when accept routes an activity
	 * with two groups and three nodes to visitActivity, the list first holds [g1, g2, n1, n2, n3],
	 * followed by anything added during the super call.
	 */
	public Object[] getChildren(IElement theParent) {
		children = new ArrayList<Object>();
		// Every add for this parent happens inside this call, before the list is copied on the
		// next line.
		selector.launchVisit(theParent);
		// ArrayList.toArray returns a fresh array, so a later call that replaces or fills the list
		// does not change an array already handed out.
		return children.toArray();
	}

	/**
	 * Non-static, so its methods can call the outer add and read the outer children list. Every
	 * override has the same shape. It first adds the owned elements specific to its metaclass,
	 * then calls the base visitor's method for the same type, and then returns a snapshot of the
	 * list. Because adds come before the super call, a type's own children precede anything added
	 * during that call. No override recurses: each call yields one level of the ownership tree.
	 */
	protected class CompositionOwnerSelector extends DefaultMetamodelVisitor {

		/**
		 * The Object returned by accept is discarded; callers read the outer children list
		 * instead.
		 */
		public void launchVisit(IElement theChild) {
			theChild.accept(this);
		}

		/**
		 * Adds nothing at this level. Any children listed for a diagram come only from what
		 * happens during the super call. The returned snapshot is not read by launchVisit.
		 */
		@Override
		public Object visitAbstractDiagram(IAbstractDiagram child) {
			super.visitAbstractDiagram(child);
			return children.toArray();
		}

		@Override
		public Object visitAbstraction(IAbstraction child) {
			super.visitAbstraction(child);
			return children.toArray();
		}

		@Override
		public Object visitAbstractPseudoState(IAbstractPseudoState child) {
			super.visitAbstractPseudoState(child);
			return children.toArray();
		}

		@Override
		public Object visitAcceptCallEventAction(IAcceptCallEventAction child) {
			super.visitAcceptCallEventAction(child);
			return children.toArray();
		}

		@Override
		public Object visitAcceptChangeEventAction(IAcceptChangeEventAction child) {
			super.visitAcceptChangeEventAction(child);
			return children.toArray();
		}

		@Override
		public Object visitAcceptSignalAction(IAcceptSignalAction child) {
			super.visitAcceptSignalAction(child);
			return children.toArray();
		}

		@Override
		public Object visitAcceptTimeEventAction(IAcceptTimeEventAction child) {
			super.visitAcceptTimeEventAction(child);
			return children.toArray();
		}

		/**
		 * Owned groups are added before owned nodes, so a caller that shows children in array
		 * order sees every group ahead of every node. Nodes inside a group are not added here,
		 * even if the group also reports them when it is visited.
		 */
		@Override
		public Object visitActivity(IActivity child) {
			for (IActivityGroup i: child.getOwnedGroup()) {
				add(i);
			}
			for (IActivityNode i: child.getOwnedNode()) {
				add(i);
			}
			super.visitActivity(child);
			return children.toArray();
		}

		/**
		 * Order is input pins, then output pins, then exception handlers. An action with one
		 * input, one output and no handler contributes two entries here; one with no pins and no
		 * handlers contributes none.
		 */
		@Override
		public Object visitActivityAction(IActivityAction child) {
			for (IInputPin i: child.getInput()) {
				add(i);
			}
			for (IOutputPin i: child.getOutput()) {
				add(i);
			}
			for (IExceptionHandler i: child.getHandler()) {
				add(i);
			}
			super.visitActivityAction(child);
			return children.toArray();
		}

		@Override
		public Object visitActivityDiagram(IActivityDiagram child) {
			super.visitActivityDiagram(child);
			return children.toArray();
		}

		@Override
		public Object visitActivityEdge(IActivityEdge child) {
			super.visitActivityEdge(child);
			return children.toArray();
		}

		@Override
		public Object visitActivityFinalNode(IActivityFinalNode child) {
			super.visitActivityFinalNode(child);
			return children.toArray();
		}

		@Override
		public Object visitActivityGroup(IActivityGroup child) {
			super.visitActivityGroup(child);
			return children.toArray();
		}

		/**
		 * Outgoing edges are listed under the node they leave. Incoming edges are not read here,
		 * so an edge with a source and a target in the same activity is listed once at this level,
		 * under its source.
		 */
		@Override
		public Object visitActivityNode(IActivityNode child) {
			for (IActivityEdge i: child.getOutgoing()) {
				add(i);
			}
			super.visitActivityNode(child);
			return children.toArray();
		}

		@Override
		public Object visitActivityParameterNode(IActivityParameterNode child) {
			super.visitActivityParameterNode(child);
			return children.toArray();
		}

		/**
		 * Reads three collections in turn: contained nodes, outgoing message flows and
		 * sub-partitions. Sub-partitions are listed one level deep only; their contents appear
		 * when the caller asks for that sub-partition's children.
		 */
		@Override
		public Object visitActivityPartition(IActivityPartition child) {
			for (IActivityNode i: child.getContainedNode()) {
				add(i);
			}
			for (IMessageFlow i: child.getOutgoing()) {
				add(i);
			}
			for (IActivityPartition i: child.getSubPartition()) {
				add(i);
			}
			super.visitActivityPartition(child);
			return children.toArray();
		}

		@Override
		public Object visitActor(IActor child) {
			super.visitActor(child);
			return children.toArray();
		}

		/**
		 * Adds five single-valued roots in a fixed order: properties, dictionary root, requirement
		 * root, goal root and business rule root. Each null root is skipped by add, so this level
		 * holds between zero and five entries. Example: a project with only a dictionary root and
		 * a requirement root gives [dictionary, requirements].
		 */
		@Override
		public Object visitAnalystProject(IAnalystProject child) {
			add(child.getProperties());
			add(child.getDictionaryRoot());
			add(child.getRequirementRoot());
			add(child.getGoalRoot());
			add(child.getBusinessRuleRoot());
			super.visitAnalystProject(child);
			return children.toArray();
		}

		/**
		 * The manifestations from getUtilized are listed as the artifact's children; the
		 * manifested elements themselves are not added.
		 */
		@Override
		public Object visitArtifact(IArtifact child) {
			for (IManifestation i: child.getUtilized()) {
				add(i);
			}
			super.visitArtifact(child);
			return children.toArray();
		}

		/**
		 * getLinkToClass is a single reference. When it is null, add skips it, and an association
		 * without one contributes nothing at this level.
		 */
		@Override
		public Object visitAssociation(IAssociation child) {
			add(child.getLinkToClass());
			super.visitAssociation(child);
			return children.toArray();
		}

		/**
		 * Qualifier attributes are listed under the association end that declares them, in
		 * getQualifier order.
		 */
		@Override
		public Object visitAssociationEnd(IAssociationEnd child) {
			for (IAttribute i: child.getQualifier()) {
				add(i);
			}
			super.visitAssociationEnd(child);
			return children.toArray();
		}

		@Override
		public Object visitAttribute(IAttribute child) {
			super.visitAttribute(child);
			return children.toArray();
		}

		@Override
		public Object visitAttributeLink(IAttributeLink child) {
			super.visitAttributeLink(child);
			return children.toArray();
		}

		/**
		 * Events from getEComponent come first, then owned collaborations, then behavior
		 * parameters. A behavior with two parameters and nothing else adds exactly two entries
		 * here.
		 */
		@Override
		public Object visitBehavior(IBehavior child) {
			for (IEvent i: child.getEComponent()) {
				add(i);
			}
			for (ICollaboration i: child.getOwnedCollaboration()) {
				add(i);
			}
			for (IBehaviorParameter i: child.getParameter()) {
				add(i);
			}
			super.visitBehavior(child);
			return children.toArray();
		}

		@Override
		public Object visitBehaviorDiagram(IBehaviorDiagram child) {
			super.visitBehaviorDiagram(child);
			return children.toArray();
		}

		@Override
		public Object visitBehaviorParameter(IBehaviorParameter child) {
			super.visitBehaviorParameter(child);
			return children.toArray();
		}

		@Override
		public Object visitBindableInstance(IBindableInstance child) {
			super.visitBindableInstance(child);
			return children.toArray();
		}

		@Override
		public Object visitBinding(IBinding child) {
			super.visitBinding(child);
			return children.toArray();
		}

		/**
		 * Order is input specifications, output specifications, input data associations, output
		 * data associations, then the single loop characteristics. When getLoopCharacteristics is
		 * null, add skips it and the data associations end this level. Example: one input, one
		 * output and one input association with no loop characteristics give three entries.
		 */
		@Override
		public Object visitBpmnActivity(IBpmnActivity child) {
			for (IBpmnDataInput i: child.getInputSpecification()) {
				add(i);
			}
			for (IBpmnDataOutput i: child.getOutputSpecification()) {
				add(i);
			}
			for (IBpmnDataAssociation i: child.getDataInputAssociation()) {
				add(i);
			}
			for (IBpmnDataAssociation i: child.getDataOutputAssociation()) {
				add(i);
			}
			add(child.getLoopCharacteristics());
			super.visitBpmnActivity(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnAdHocSubProcess(IBpmnAdHocSubProcess child) {
			super.visitBpmnAdHocSubProcess(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnArtifact(IBpmnArtifact child) {
			super.visitBpmnArtifact(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnAssociation(IBpmnAssociation child) {
			super.visitBpmnAssociation(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnBaseElement(IBpmnBaseElement child) {
			super.visitBpmnBaseElement(child);
			return children.toArray();
		}

		/**
		 * The root elements of the BPMN behavior are its only children at this level, in
		 * getRootElement order.
		 */
		@Override
		public Object visitBpmnBehavior(IBpmnBehavior child) {
			for (IBpmnRootElement i: child.getRootElement()) {
				add(i);
			}
			super.visitBpmnBehavior(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnBoundaryEvent(IBpmnBoundaryEvent child) {
			super.visitBpmnBoundaryEvent(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnBusinessRuleTask(IBpmnBusinessRuleTask child) {
			super.visitBpmnBusinessRuleTask(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnCallActivity(IBpmnCallActivity child) {
			super.visitBpmnCallActivity(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnCancelEventDefinition(IBpmnCancelEventDefinition child) {
			super.visitBpmnCancelEventDefinition(child);
			return children.toArray();
		}

		/**
		 * The single data output is added before the output associations. When getDataOutput is
		 * null, only the associations appear.
		 */
		@Override
		public Object visitBpmnCatchEvent(IBpmnCatchEvent child) {
			add(child.getDataOutput());
			for (IBpmnDataAssociation i: child.getDataOutputAssociation()) {
				add(i);
			}
			super.visitBpmnCatchEvent(child);
			return children.toArray();
		}

		/**
		 * Message flows come first, then artifacts, then participants. A collaboration holding
		 * only participants lists just those.
		 */
		@Override
		public Object visitBpmnCollaboration(IBpmnCollaboration child) {
			for (IBpmnMessageFlow i: child.getMessageFlow()) {
				add(i);
			}
			for (IBpmnArtifact i: child.getArtifact()) {
				add(i);
			}
			for (IBpmnParticipant i: child.getParticipants()) {
				add(i);
			}
			super.visitBpmnCollaboration(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnCompensateEventDefinition(IBpmnCompensateEventDefinition child) {
			super.visitBpmnCompensateEventDefinition(child);
			return children.toArray();
		}

		/**
		 * The event is a single reference. When it is null, this level adds nothing and the
		 * returned snapshot equals the list as it was on entry.
		 */
		@Override
		public Object visitBpmnComplexBehaviorDefinition(IBpmnComplexBehaviorDefinition child) {
			add(child.getEvent());
			super.visitBpmnComplexBehaviorDefinition(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnComplexGateway(IBpmnComplexGateway child) {
			super.visitBpmnComplexGateway(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnConditionalEventDefinition(IBpmnConditionalEventDefinition child) {
			super.visitBpmnConditionalEventDefinition(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnDataAssociation(IBpmnDataAssociation child) {
			super.visitBpmnDataAssociation(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnDataInput(IBpmnDataInput child) {
			super.visitBpmnDataInput(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnDataObject(IBpmnDataObject child) {
			super.visitBpmnDataObject(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnDataOutput(IBpmnDataOutput child) {
			super.visitBpmnDataOutput(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnDataState(IBpmnDataState child) {
			super.visitBpmnDataState(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnDataStore(IBpmnDataStore child) {
			super.visitBpmnDataStore(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnEndEvent(IBpmnEndEvent child) {
			super.visitBpmnEndEvent(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnEndPoint(IBpmnEndPoint child) {
			super.visitBpmnEndPoint(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnErrorEventDefinition(IBpmnErrorEventDefinition child) {
			super.visitBpmnErrorEventDefinition(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnEscalationEventDefinition(IBpmnEscalationEventDefinition child) {
			super.visitBpmnEscalationEventDefinition(child);
			return children.toArray();
		}

		/**
		 * Each event definition is listed under the event that holds it, in getEventDefinitions
		 * order.
		 */
		@Override
		public Object visitBpmnEvent(IBpmnEvent child) {
			for (IBpmnEventDefinition i: child.getEventDefinitions()) {
				add(i);
			}
			super.visitBpmnEvent(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnEventBasedGateway(IBpmnEventBasedGateway child) {
			super.visitBpmnEventBasedGateway(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnEventDefinition(IBpmnEventDefinition child) {
			super.visitBpmnEventDefinition(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnExclusiveGateway(IBpmnExclusiveGateway child) {
			super.visitBpmnExclusiveGateway(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnFlowElement(IBpmnFlowElement child) {
			super.visitBpmnFlowElement(child);
			return children.toArray();
		}

		/**
		 * Resource roles attached to the flow node are its children at this level.
		 */
		@Override
		public Object visitBpmnFlowNode(IBpmnFlowNode child) {
			for (IBpmnResourceRole i: child.getResource()) {
				add(i);
			}
			super.visitBpmnFlowNode(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnGateway(IBpmnGateway child) {
			super.visitBpmnGateway(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnGroup(IBpmnGroup child) {
			super.visitBpmnGroup(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnImplicitThrowEvent(IBpmnImplicitThrowEvent child) {
			super.visitBpmnImplicitThrowEvent(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnInclusiveGateway(IBpmnInclusiveGateway child) {
			super.visitBpmnInclusiveGateway(child);
			return children.toArray();
		}

		/**
		 * Operations declared by the BPMN interface are listed in getOperation order.
		 */
		@Override
		public Object visitBpmnInterface(IBpmnInterface child) {
			for (IBpmnOperation i: child.getOperation()) {
				add(i);
			}
			super.visitBpmnInterface(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnIntermediateCatchEvent(IBpmnIntermediateCatchEvent child) {
			super.visitBpmnIntermediateCatchEvent(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnIntermediateThrowEvent(IBpmnIntermediateThrowEvent child) {
			super.visitBpmnIntermediateThrowEvent(child);
			return children.toArray();
		}

		/**
		 * Adds one optional data state; a null value is skipped, so an element without one adds
		 * nothing here.
		 */
		@Override
		public Object visitBpmnItemAwareElement(IBpmnItemAwareElement child) {
			add(child.getDataState());
			super.visitBpmnItemAwareElement(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnItemDefinition(IBpmnItemDefinition child) {
			super.visitBpmnItemDefinition(child);
			return children.toArray();
		}

		/**
		 * A lane reports its nested lane set, not the nested lanes, which appear one step lower
		 * when that set is passed to getChildren. Example: lane A whose child set S holds lanes B
		 * and C yields [S] for A at this level and [B, C] for S. When getChildLaneSet is null,
		 * nothing is added.
		 */
		@Override
		public Object visitBpmnLane(IBpmnLane child) {
			add(child.getChildLaneSet());
			super.visitBpmnLane(child);
			return children.toArray();
		}

		/**
		 * Lanes of the set, in getLane order. Together with visitBpmnLane, this makes lane sets
		 * and lanes alternate level by level.
		 */
		@Override
		public Object visitBpmnLaneSet(IBpmnLaneSet child) {
			for (IBpmnLane i: child.getLane()) {
				add(i);
			}
			super.visitBpmnLaneSet(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnLinkEventDefinition(IBpmnLinkEventDefinition child) {
			super.visitBpmnLinkEventDefinition(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnLoopCharacteristics(IBpmnLoopCharacteristics child) {
			super.visitBpmnLoopCharacteristics(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnManualTask(IBpmnManualTask child) {
			super.visitBpmnManualTask(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnMessage(IBpmnMessage child) {
			super.visitBpmnMessage(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnMessageEventDefinition(IBpmnMessageEventDefinition child) {
			super.visitBpmnMessageEventDefinition(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnMessageFlow(IBpmnMessageFlow child) {
			super.visitBpmnMessageFlow(child);
			return children.toArray();
		}

		/**
		 * Loop data input and loop data output ref are single references and may each be null; the
		 * complex behavior definitions follow them. With both singles null and two definitions,
		 * two entries are added. With all three sources populated, the singles lead in the order
		 * input then output.
		 */
		@Override
		public Object visitBpmnMultiInstanceLoopCharacteristics(IBpmnMultiInstanceLoopCharacteristics child) {
			add(child.getLoopDataInput());
			add(child.getLoopDataOutputRef());
			for (IBpmnComplexBehaviorDefinition i : child.getComplexBehaviorDefinition()) {
				add(i);
			}
			super.visitBpmnMultiInstanceLoopCharacteristics(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnOperation(IBpmnOperation child) {
			super.visitBpmnOperation(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnParallelGateway(IBpmnParallelGateway child) {
			super.visitBpmnParallelGateway(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnParticipant(IBpmnParticipant child) {
			super.visitBpmnParticipant(child);
			return children.toArray();
		}

		/**
		 * Adds lane sets, resource roles, artifacts, then flow elements, so flow elements always
		 * come last at this level for a process.
		 */
		@Override
		public Object visitBpmnProcess(IBpmnProcess child) {
			for (IBpmnLaneSet i : child.getLaneSet()) {
				add(i);
			}
			for (IBpmnResourceRole i : child.getResource()) {
				add(i);
			}
			for (IBpmnArtifact i : child.getArtifact()) {
				add(i);
			}
			for (IBpmnFlowElement i : child.getFlowElement()) {
				add(i);
			}
			super.visitBpmnProcess(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnProcessCollaborationDiagram(IBpmnProcessCollaborationDiagram child) {
			super.visitBpmnProcessCollaborationDiagram(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnReceiveTask(IBpmnReceiveTask child) {
			super.visitBpmnReceiveTask(child);
			return children.toArray();
		}

		/**
		 * Parameters declared by the resource, in getParameter order.
		 */
		@Override
		public Object visitBpmnResource(IBpmnResource child) {
			for (IBpmnResourceParameter i : child.getParameter()) {
				add(i);
			}
			super.visitBpmnResource(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnResourceParameter(IBpmnResourceParameter child) {
			super.visitBpmnResourceParameter(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnResourceParameterBinding(IBpmnResourceParameterBinding child) {
			super.visitBpmnResourceParameterBinding(child);
			return children.toArray();
		}

		/**
		 * Parameter bindings of the resource role, in getResourceParameterBinding order.
		 */
		@Override
		public Object visitBpmnResourceRole(IBpmnResourceRole child) {
			for (IBpmnResourceParameterBinding i : child.getResourceParameterBinding()) {
				add(i);
			}
			super.visitBpmnResourceRole(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnRootElement(IBpmnRootElement child) {
			super.visitBpmnRootElement(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnScriptTask(IBpmnScriptTask child) {
			super.visitBpmnScriptTask(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnSendTask(IBpmnSendTask child) {
			super.visitBpmnSendTask(child);
			return children.toArray();
		}

		/**
		 * The data associations returned by getConnector are listed as the sequence flow's
		 * children.
		 */
		@Override
		public Object visitBpmnSequenceFlow(IBpmnSequenceFlow child) {
			for (IBpmnSequenceFlowDataAssociation i: child.getConnector()) {
				add(i);
			}
			super.visitBpmnSequenceFlow(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnSequenceFlowDataAssociation(IBpmnSequenceFlowDataAssociation child) {
			super.visitBpmnSequenceFlowDataAssociation(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnServiceTask(IBpmnServiceTask child) {
			super.visitBpmnServiceTask(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnSignalEventDefinition(IBpmnSignalEventDefinition child) {
			super.visitBpmnSignalEventDefinition(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnStandardLoopCharacteristics(IBpmnStandardLoopCharacteristics child) {
			super.visitBpmnStandardLoopCharacteristics(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnStartEvent(IBpmnStartEvent child) {
			super.visitBpmnStartEvent(child);
			return children.toArray();
		}

		/**
		 * Reads the same three kinds of collection as visitBpmnProcess, minus resources, but in a
		 * different order: flow elements first, then artifacts, then lane sets. Code that depends
		 * on position must not assume the two orders match.
		 */
		@Override
		public Object visitBpmnSubProcess(IBpmnSubProcess child) {
			for (IBpmnFlowElement i : child.getFlowElement()) {
				add(i);
			}
			for (IBpmnArtifact i: child.getArtifact()) {
				add(i);
			}
			for (IBpmnLaneSet i: child.getLaneSet()) {
				add(i);
			}
			super.visitBpmnSubProcess(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnSubProcessDiagram(IBpmnSubProcessDiagram child) {
			super.visitBpmnSubProcessDiagram(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnTask(IBpmnTask child) {
			super.visitBpmnTask(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnTerminateEventDefinition(IBpmnTerminateEventDefinition child) {
			super.visitBpmnTerminateEventDefinition(child);
			return children.toArray();
		}

		/**
		 * Mirrors visitBpmnCatchEvent on the input side: the single data input, skipped if null,
		 * then the input associations.
		 */
		@Override
		public Object visitBpmnThrowEvent(IBpmnThrowEvent child) {
			add(child.getDataInput());
			for (IBpmnDataAssociation i: child.getDataInputAssociation()) {
				add(i);
			}
			super.visitBpmnThrowEvent(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnTimerEventDefinition(IBpmnTimerEventDefinition child) {
			super.visitBpmnTimerEventDefinition(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnTransaction(IBpmnTransaction child) {
			super.visitBpmnTransaction(child);
			return children.toArray();
		}

		@Override
		public Object visitBpmnUserTask(IBpmnUserTask child) {
			super.visitBpmnUserTask(child);
			return children.toArray();
		}

		@Override
		public Object visitCallAction(ICallAction child) {
			super.visitCallAction(child);
			return children.toArray();
		}

		@Override
		public Object visitCallBehaviorAction(ICallBehaviorAction child) {
			super.visitCallBehaviorAction(child);
			return children.toArray();
		}

		@Override
		public Object visitCallOperationAction(ICallOperationAction child) {
			super.visitCallOperationAction(child);
			return children.toArray();
		}

		@Override
		public Object visitCentralBufferNode(ICentralBufferNode child) {
			super.visitCentralBufferNode(child);
			return children.toArray();
		}

		@Override
		public Object visitChoicePseudoState(IChoicePseudoState child) {
			super.visitChoicePseudoState(child);
			return children.toArray();
		}

		/**
		 * Adds nothing at this level; whatever a class lists comes from the super call.
		 */
		@Override
		public Object visitClass(IClass child) {
			super.visitClass(child);
			return children.toArray();
		}

		@Override
		public Object visitClassAssociation(IClassAssociation child) {
			super.visitClassAssociation(child);
			return children.toArray();
		}

		@Override
		public Object visitClassDiagram(IClassDiagram child) {
			super.visitClassDiagram(child);
			return children.toArray();
		}

		/**
		 * Adds internal structure instances, then parts from getPart, then substitutions from
		 * getSubstitued, in that order. Each value passes through add individually, so a
		 * non-IModelElement entry is dropped without affecting the rest.
		 */
		@Override
		public Object visitClassifier(IClassifier child) {
			for (IBindableInstance i: child.getInternalStructure()) {
				add(i);
			}
			for (IFeature i: child.getPart()) {
				add(i);
			}
			for (ISubstitution i: child.getSubstitued()) {
				add(i);
			}
			super.visitClassifier(child);
			return children.toArray();
		}

		/**
		 * Body nodes of the clause, in getBody order.
		 */
		@Override
		public Object visitClause(IClause child) {
			for (IActivityNode i: child.getBody()) {
				add(i);
			}
			super.visitClause(child);
			return children.toArray();
		}

		@Override
		public Object visitCollaboration(ICollaboration child) {
			super.visitCollaboration(child);
			return children.toArray();
		}

		/**
		 * Role bindings of the collaboration use are its children at this level.
		 */
		@Override
		public Object visitCollaborationUse(ICollaborationUse child) {
			for (IBinding i: child.getRoleBinding()) {
				add(i);
			}
			super.visitCollaborationUse(child);
			return children.toArray();
		}

		/**
		 * Fragment gates come before operands. Each operand's own fragments are listed only when
		 * that operand is itself visited, which gives the levels fragment, operand, fragment.
		 */
		@Override
		public Object visitCombinedFragment(ICombinedFragment child) {
			for (IGate i: child.getFragmentGate()) {
				add(i);
			}
			for (IInteractionOperand i: child.getOperand()) {
				add(i);
			}
			super.visitCombinedFragment(child);
			return children.toArray();
		}

		/**
		 * Both inverted and sent messages are listed under the channel, inverted first. A message
		 * returned by both getters would appear twice, since add keeps duplicates.
		 */
		@Override
		public Object visitCommunicationChannel(ICommunicationChannel child) {
			for (ICommunicationMessage i: child.getInvertedMessage()) {
				add(i);
			}
			for (ICommunicationMessage i: child.getSentMessage()) {
				add(i);
			}
			super.visitCommunicationChannel(child);
			return children.toArray();
		}

		@Override
		public Object visitCommunicationDiagram(ICommunicationDiagram child) {
			super.visitCommunicationDiagram(child);
			return children.toArray();
		}

		/**
		 * The nodes from getOwned are the communication interaction's children.
		 */
		@Override
		public Object visitCommunicationInteraction(ICommunicationInteraction child) {
			for (ICommunicationNode i: child.getOwned()) {
				add(i);
			}
			super.visitCommunicationInteraction(child);
			return children.toArray();
		}

		@Override
		public Object visitCommunicationMessage(ICommunicationMessage child) {
			super.visitCommunicationMessage(child);
			return children.toArray();
		}

		@Override
		public Object visitCommunicationNode(ICommunicationNode child) {
			super.visitCommunicationNode(child);
			return children.toArray();
		}

		@Override
		public Object visitComponent(IComponent child) {
			super.visitComponent(child);
			return children.toArray();
		}

		/**
		 * Clauses owned by the conditional node. Each clause's body nodes come from visitClause
		 * when that clause is visited, not from here.
		 */
		@Override
		public Object visitConditionalNode(IConditionalNode child) {
			for (IClause i: child.getOwnedClause()) {
				add(i);
			}
			super.visitConditionalNode(child);
			return children.toArray();
		}

		@Override
		public Object visitConfigParam(IConfigParam child) {
			super.visitConfigParam(child);
			return children.toArray();
		}

		@Override
		public Object visitConnectionPointReference(IConnectionPointReference child) {
			super.visitConnectionPointReference(child);
			return children.toArray();
		}

		@Override
		public Object visitConnector(IConnector child) {
			super.visitConnector(child);
			return children.toArray();
		}

		@Override
		public Object visitConnectorEnd(IConnectorEnd child) {
			super.visitConnectorEnd(child);
			return children.toArray();
		}

		@Override
		public Object visitConstraint(IConstraint child) {
			super.visitConstraint(child);
			return children.toArray();
		}

		@Override
		public Object visitControlFlow(IControlFlow child) {
			super.visitControlFlow(child);
			return children.toArray();
		}

		@Override
		public Object visitControlNode(IControlNode child) {
			super.visitControlNode(child);
			return children.toArray();
		}

		@Override
		public Object visitDataFlow(IDataFlow child) {
			super.visitDataFlow(child);
			return children.toArray();
		}

		@Override
		public Object visitDataStoreNode(IDataStoreNode child) {
			super.visitDataStoreNode(child);
			return children.toArray();
		}

		@Override
		public Object visitDataType(IDataType child) {
			super.visitDataType(child);
			return children.toArray();
		}

		@Override
		public Object visitDecisionMergeNode(IDecisionMergeNode child) {
			super.visitDecisionMergeNode(child);
			return children.toArray();
		}

		@Override
		public Object visitDeepHistoryPseudoState(IDeepHistoryPseudoState child) {
			super.visitDeepHistoryPseudoState(child);
			return children.toArray();
		}

		@Override
		public Object visitDependency(IDependency child) {
			super.visitDependency(child);
			return children.toArray();
		}

		@Override
		public Object visitDeploymentDiagram(IDeploymentDiagram child) {
			super.visitDeploymentDiagram(child);
			return children.toArray();
		}

		/**
		 * Only sub diagram sets from getSub are added here; nothing else in the set is read at
		 * this level.
		 */
		@Override
		public Object visitDiagramSet(IDiagramSet child) {
			for (IDiagramSet i: child.getSub()) {
				add(i);
			}
			super.visitDiagramSet(child);
			return children.toArray();
		}

		/**
		 * The default property set, skipped if null, comes before the owned dictionary elements. A
		 * dictionary with a default set and three elements gives four entries.
		 */
		@Override
		public Object visitDictionary(IDictionary child) {
			add(child.getDefaultSet());
			for (IDictionaryElement i: child.getOwned()) {
				add(i);
			}
			super.visitDictionary(child);
			return children.toArray();
		}

		@Override
		public Object visitDictionaryElement(IDictionaryElement child) {
			super.visitDictionaryElement(child);
			return children.toArray();
		}

		@Override
		public Object visitDurationConstraint(IDurationConstraint child) {
			super.visitDurationConstraint(child);
			return children.toArray();
		}

		/**
		 * The most general visit method. It adds nothing of its own and only forwards to the base
		 * visitor.
		 */
		@Override
		public Object visitElement(IElement child) {
			super.visitElement(child);
			return children.toArray();
		}

		@Override
		public Object visitElementImport(IElementImport child) {
			super.visitElementImport(child);
			return children.toArray();
		}

		@Override
		public Object visitElementRealization(IElementRealization child) {
			super.visitElementRealization(child);
			return children.toArray();
		}

		@Override
		public Object visitEntryPointPseudoState(IEntryPointPseudoState child) {
			super.visitEntryPointPseudoState(child);
			return children.toArray();
		}

		/**
		 * Literals of the enumerated property type, in getLitteral order.
		 */
		@Override
		public Object visitEnumeratedPropertyType(IEnumeratedPropertyType child) {
			for (IPropertyEnumerationLitteral i: child.getLitteral()) {
				add(i);
			}
			super.visitEnumeratedPropertyType(child);
			return children.toArray();
		}

		/**
		 * getValue yields the enumeration's literals, and they are listed in that order.
		 */
		@Override
		public Object visitEnumeration(IEnumeration child) {
			for (IEnumerationLiteral i: child.getValue()) {
				add(i);
			}
			super.visitEnumeration(child);
			return children.toArray();
		}

		@Override
		public Object visitEnumerationLiteral(IEnumerationLiteral child) {
			super.visitEnumerationLiteral(child);
			return children.toArray();
		}

		@Override
		public Object visitEvent(IEvent child) {
			super.visitEvent(child);
			return children.toArray();
		}

		@Override
		public Object visitExceptionHandler(IExceptionHandler child) {
			super.visitExceptionHandler(child);
			return children.toArray();
		}

		@Override
		public Object visitExecutionOccurenceSpecification(IExecutionOccurenceSpecification child) {
			super.visitExecutionOccurenceSpecification(child);
			return children.toArray();
		}

		@Override
		public Object visitExecutionSpecification(IExecutionSpecification child) {
			super.visitExecutionSpecification(child);
			return children.toArray();
		}

		@Override
		public Object visitExitPointPseudoState(IExitPointPseudoState child) {
			super.visitExitPointPseudoState(child);
			return children.toArray();
		}

		@Override
		public Object visitExpansionNode(IExpansionNode child) {
			super.visitExpansionNode(child);
			return children.toArray();
		}

		/**
		 * Input expansion nodes come first, then output expansion nodes.
		 */
		@Override
		public Object visitExpansionRegion(IExpansionRegion child) {
			for (IExpansionNode i: child.getInputElement()) {
				add(i);
			}
			for (IExpansionNode i: child.getOutputElement()) {
				add(i);
			}
			super.visitExpansionRegion(child);
			return children.toArray();
		}

		@Override
		public Object visitExtensionPoint(IExtensionPoint child) {
			super.visitExtensionPoint(child);
			return children.toArray();
		}

		@Override
		public Object visitFeature(IFeature child) {
			super.visitFeature(child);
			return children.toArray();
		}

		@Override
		public Object visitFinalNode(IFinalNode child) {
			super.visitFinalNode(child);
			return children.toArray();
		}

		@Override
		public Object visitFinalState(IFinalState child) {
			super.visitFinalState(child);
			return children.toArray();
		}

		@Override
		public Object visitFlowFinalNode(IFlowFinalNode child) {
			super.visitFlowFinalNode(child);
			return children.toArray();
		}

		@Override
		public Object visitForkJoinNode(IForkJoinNode child) {
			super.visitForkJoinNode(child);
			return children.toArray();
		}

		@Override
		public Object visitForkPseudoState(IForkPseudoState child) {
			super.visitForkPseudoState(child);
			return children.toArray();
		}

		@Override
		public Object visitGate(IGate child) {
			super.visitGate(child);
			return children.toArray();
		}

		@Override
		public Object visitGeneralClass(IGeneralClass child) {
			super.visitGeneralClass(child);
			return children.toArray();
		}

		@Override
		public Object visitGeneralization(IGeneralization child) {
			super.visitGeneralization(child);
			return children.toArray();
		}

		@Override
		public Object visitGeneralOrdering(IGeneralOrdering child) {
			super.visitGeneralOrdering(child);
			return children.toArray();
		}

		@Override
		public Object visitInformationFlow(IInformationFlow child) {
			super.visitInformationFlow(child);
			return children.toArray();
		}

		@Override
		public Object visitInformationItem(IInformationItem child) {
			super.visitInformationItem(child);
			return children.toArray();
		}

		@Override
		public Object visitInitialNode(IInitialNode child) {
			super.visitInitialNode(child);
			return children.toArray();
		}

		@Override
		public Object visitInitialPseudoState(IInitialPseudoState child) {
			super.visitInitialPseudoState(child);
			return children.toArray();
		}

		@Override
		public Object visitInputPin(IInputPin child) {
			super.visitInputPin(child);
			return children.toArray();
		}

		/**
		 * Parts, typed IBindableInstance, come first, then slots from getSlot. An instance with
		 * one part and two slots gives three entries.
		 */
		@Override
		public Object visitInstance(IInstance child) {
			for (IBindableInstance i: child.getPart()) {
				add(i);
			}
			for (IAttributeLink i: child.getSlot()) {
				add(i);
			}
			super.visitInstance(child);
			return children.toArray();
		}

		@Override
		public Object visitInstanceNode(IInstanceNode child) {
			super.visitInstanceNode(child);
			return children.toArray();
		}

		/**
		 * Formal gates come first, then fragments, then owned lifelines. Example: one gate, two
		 * fragments and one lifeline give four entries at this level, with the lifeline last.
		 */
		@Override
		public Object visitInteraction(IInteraction child) {
			for (IGate i: child.getFormalGate()) {
				add(i);
			}
			for (IInteractionFragment i: child.getFragment()) {
				add(i);
			}
			for (ILifeline i: child.getOwnedLine()) {
				add(i);
			}
			super.visitInteraction(child);
			return children.toArray();
		}

		@Override
		public Object visitInteractionFragment(IInteractionFragment child) {
			super.visitInteractionFragment(child);
			return children.toArray();
		}

		/**
		 * Fragments nested in the operand. These are one level below the combined fragment that
		 * owns the operand.
		 */
		@Override
		public Object visitInteractionOperand(IInteractionOperand child) {
			for (IInteractionFragment i: child.getFragment()) {
				add(i);
			}
			super.visitInteractionOperand(child);
			return children.toArray();
		}

		/**
		 * Actual gates of the interaction use, in getActualGate order.
		 */
		@Override
		public Object visitInteractionUse(IInteractionUse child) {
			for (IGate i: child.getActualGate()) {
				add(i);
			}
			super.visitInteractionUse(child);
			return children.toArray();
		}

		/**
		 * Adds nothing at this level; an interface's listing depends on the super call.
		 */
		@Override
		public Object visitInterface(IInterface child) {
			super.visitInterface(child);
			return children.toArray();
		}

		@Override
		public Object visitInterfaceRealization(IInterfaceRealization child) {
			super.visitInterfaceRealization(child);
			return children.toArray();
		}

		@Override
		public Object visitInternalTransition(IInternalTransition child) {
			super.visitInternalTransition(child);
			return children.toArray();
		}

		@Override
		public Object visitInterruptibleActivityRegion(IInterruptibleActivityRegion child) {
			super.visitInterruptibleActivityRegion(child);
			return children.toArray();
		}

		@Override
		public Object visitJoinPseudoState(IJoinPseudoState child) {
			super.visitJoinPseudoState(child);
			return children.toArray();
		}

		@Override
		public Object visitJunctionPseudoState(IJunctionPseudoState child) {
			super.visitJunctionPseudoState(child);
			return children.toArray();
		}

		/**
		 * The optional decomposition from getDecomposedAs; it is skipped when null, so most
		 * lifelines add nothing here.
		 */
		@Override
		public Object visitLifeline(ILifeline child) {
			add(child.getDecomposedAs());
			super.visitLifeline(child);
			return children.toArray();
		}

		@Override
		public Object visitLink(ILink child) {
			super.visitLink(child);
			return children.toArray();
		}

		@Override
		public Object visitLinkEnd(ILinkEnd child) {
			super.visitLinkEnd(child);
			return children.toArray();
		}

		@Override
		public Object visitLocalNote(ILocalNote child) {
			super.visitLocalNote(child);
			return children.toArray();
		}

		@Override
		public Object visitLocalTaggedValue(ILocalTaggedValue child) {
			super.visitLocalTaggedValue(child);
			return children.toArray();
		}

		@Override
		public Object visitLoopNode(ILoopNode child) {
			super.visitLoopNode(child);
			return children.toArray();
		}

		@Override
		public Object visitManifestation(IManifestation child) {
			super.visitManifestation(child);
			return children.toArray();
		}

		@Override
		public Object visitMessage(IMessage child) {
			super.visitMessage(child);
			return children.toArray();
		}

		/**
		 * The single sent message is listed under the message end it leaves. When getSentMessage
		 * is null, nothing is added.
		 */
		@Override
		public Object visitMessageEnd(IMessageEnd child) {
			add(child.getSentMessage());
			super.visitMessageEnd(child);
			return children.toArray();
		}

		@Override
		public Object visitMessageFlow(IMessageFlow child) {
			super.visitMessageFlow(child);
			return children.toArray();
		}

		/**
		 * Tag types defined for the metaclass reference come first, then note types.
		 */
		@Override
		public Object visitMetaclassReference(IMetaclassReference child) {
			for (ITagType i: child.getDefinedTagType()) {
				add(i);
			}
			for (INoteType i: child.getDefinedNoteType()) {
				add(i);
			}
			super.visitMetaclassReference(child);
			return children.toArray();
		}

		/**
		 * Adds dependencies from getDependsOnDependency, then diagrams from getproduct. When this
		 * method is reached through the base visitor from a more specific type, these entries
		 * follow that type's own children, because the specific override adds its entries before
		 * calling super.
		 */
		@Override
		public Object visitModelElement(IModelElement child) {
			for (IDependency i: child.getDependsOnDependency()) {
				add(i);
			}
			for (IAbstractDiagram i: child.getproduct()) {
				add(i);
			}
			super.visitModelElement(child);
			return children.toArray();
		}

		/**
		 * getOwnedElement yields IModelTree values. Nested trees are listed as single entries, and
		 * their contents come from visiting each one.
		 */
		@Override
		public Object visitModelTree(IModelTree child) {
			for (IModelTree i: child.getOwnedElement()) {
				add(i);
			}
			super.visitModelTree(child);
			return children.toArray();
		}

		/**
		 * Profiles owned by the module, in getOwnedProfile order.
		 */
		@Override
		public Object visitModule(IModule child) {
			for (IProfile i: child.getOwnedProfile()) {
				add(i);
			}
			super.visitModule(child);
			return children.toArray();
		}

		/**
		 * Reads eleven collections in a fixed order, starting with declared instances and owned
		 * behaviors and ending with owned imports and realized interfaces. getParent yields
		 * IGeneralization values, which are listed under this namespace. An empty namespace adds
		 * nothing, and each collection adds only its own count.
		 */
		@Override
		public Object visitNameSpace(INameSpace child) {
			for (IInstance i: child.getDeclared()) {
				add(i);
			}
			for (IBehavior i: child.getOwnedBehavior()) {
				add(i);
			}
			for (ICollaborationUse i: child.getOwnedCollaborationUse()) {
				add(i);
			}
			for (IDataFlow i: child.getOwnedDataFlow()) {
				add(i);
			}
			for (IPackageImport i: child.getOwnedPackageImport()) {
				add(i);
			}
			for (IGeneralization i: child.getParent()) {
				add(i);
			}
			for (ITemplateParameter i: child.getTemplate()) {
				add(i);
			}
			for (ITemplateBinding i: child.getTemplateInstanciation()) {
				add(i);
			}
			for (IInformationFlow i: child.getOwnedInformationFlow()) {
				add(i);
			}
			for (IElementImport i: child.getOwnedImport()) {
				add(i);
			}
			for (IInterfaceRealization i: child.getRealized()) {
				add(i);
			}
			super.visitNameSpace(child);
			return children.toArray();
		}

		@Override
		public Object visitNamespaceUse(INamespaceUse child) {
			super.visitNamespaceUse(child);
			return children.toArray();
		}

		@Override
		public Object visitNode(INode child) {
			super.visitNode(child);
			return children.toArray();
		}

		@Override
		public Object visitNote(INote child) {
			super.visitNote(child);
			return children.toArray();
		}

		@Override
		public Object visitNoteType(INoteType child) {
			super.visitNoteType(child);
			return children.toArray();
		}

		@Override
		public Object visitObjectDiagram(IObjectDiagram child) {
			super.visitObjectDiagram(child);
			return children.toArray();
		}

		@Override
		public Object visitObjectFlow(IObjectFlow child) {
			super.visitObjectFlow(child);
			return children.toArray();
		}

		@Override
		public Object visitObjectNode(IObjectNode child) {
			super.visitObjectNode(child);
			return children.toArray();
		}

		/**
		 * General orderings from getToAfter are listed under this occurrence specification.
		 */
		@Override
		public Object visitOccurrenceSpecification(IOccurrenceSpecification child) {
			for (IGeneralOrdering i: child.getToAfter()) {
				add(i);
			}
			super.visitOccurrenceSpecification(child);
			return children.toArray();
		}

		@Override
		public Object visitOpaqueAction(IOpaqueAction child) {
			super.visitOpaqueAction(child);
			return children.toArray();
		}

		@Override
		public Object visitOpaqueBehavior(IOpaqueBehavior child) {
			super.visitOpaqueBehavior(child);
			return children.toArray();
		}

		/**
		 * Reads ten sources in order: examples, IO parameters, owned behaviors, collaboration
		 * uses, element imports, package imports, the single return value, template parameters,
		 * template bindings and thrown exceptions. The return value sits between the imports and
		 * the templates. A null return adds nothing, so only that entry is missing.
		 */
		@Override
		public Object visitOperation(IOperation child) {
			for (ICollaboration i: child.getExample()) {
				add(i);
			}
			for (IParameter i: child.getIO()) {
				add(i);
			}
			for (IBehavior i: child.getOwnedBehavior()) {
				add(i);
			}
			for (ICollaborationUse i: child.getOwnedCollaborationUse()) {
				add(i);
			}
			for (IElementImport i: child.getOwnedImport()) {
				add(i);
			}
			for (IPackageImport i: child.getOwnedPackageImport()) {
				add(i);
			}
			add(child.getReturn());
			for (ITemplateParameter i: child.getTemplate()) {
				add(i);
			}
			for (ITemplateBinding i: child.getTemplateInstanciation()) {
				add(i);
			}
			for (IRaisedException i: child.getThrown()) {
				add(i);
			}
			super.visitOperation(child);
			return children.toArray();
		}

		@Override
		public Object visitOutputPin(IOutputPin child) {
			super.visitOutputPin(child);
			return children.toArray();
		}

		/**
		 * Package merges are added here; no other package content is read at this level.
		 */
		@Override
		public Object visitPackage(IPackage child) {
			for (IPackageMerge i: child.getMerge()) {
				add(i);
			}
			super.visitPackage(child);
			return children.toArray();
		}

		@Override
		public Object visitPackageImport(IPackageImport child) {
			super.visitPackageImport(child);
			return children.toArray();
		}

		@Override
		public Object visitPackageMerge(IPackageMerge child) {
			super.visitPackageMerge(child);
			return children.toArray();
		}

		@Override
		public Object visitParameter(IParameter child) {
			super.visitParameter(child);
			return children.toArray();
		}

		@Override
		public Object visitPartDecomposition(IPartDecomposition child) {
			super.visitPartDecomposition(child);
			return children.toArray();
		}

		@Override
		public Object visitPin(IPin child) {
			super.visitPin(child);
			return children.toArray();
		}

		/**
		 * Provided interfaces come first, then required interfaces. A port with one of each gives
		 * two entries.
		 */
		@Override
		public Object visitPort(IPort child) {
			for (IProvidedInterface i: child.getProvided()) {
				add(i);
			}
			for (IRequiredInterface i: child.getRequired()) {
				add(i);
			}
			super.visitPort(child);
			return children.toArray();
		}

		/**
		 * Defined stereotypes come first, then owned metaclass references. Tag and note types
		 * appear one level lower, under each reference.
		 */
		@Override
		public Object visitProfile(IProfile child) {
			for (IStereotype i: child.getDefinedStereotype()) {
				add(i);
			}
			for (IMetaclassReference i: child.getOwnedReference()) {
				add(i);
			}
			super.visitProfile(child);
			return children.toArray();
		}

		/**
		 * Adds the model root, then installed modules, then the diagram root. The two single roots
		 * are skipped when null, so a project with no modules and both roots gives two entries.
		 */
		@Override
		public Object visitProject(IProject child) {
			add(child.getModel());
			for (IModule i: child.getInstalled()) {
				add(i);
			}
			add(child.getDiagramRoot());
			super.visitProject(child);
			return children.toArray();
		}

		@Override
		public Object visitProperty(IProperty child) {
			super.visitProperty(child);
			return children.toArray();
		}

		/**
		 * Defined property sets come first, then defined property types.
		 */
		@Override
		public Object visitPropertyContainer(IPropertyContainer child) {
			for (IPropertySet i: child.getDefinedPropertySet()) {
				add(i);
			}
			for (IPropertyType i: child.getDefinedType()) {
				add(i);
			}
			super.visitPropertyContainer(child);
			return children.toArray();
		}

		@Override
		public Object visitPropertyEnumerationLitteral(IPropertyEnumerationLitteral child) {
			super.visitPropertyEnumerationLitteral(child);
			return children.toArray();
		}

		/**
		 * Properties owned by the set, in getOwned order.
		 */
		@Override
		public Object visitPropertySet(IPropertySet child) {
			for (IProperty i: child.getOwned()) {
				add(i);
			}
			super.visitPropertySet(child);
			return children.toArray();
		}

		@Override
		public Object visitPropertyType(IPropertyType child) {
			super.visitPropertyType(child);
			return children.toArray();
		}

		@Override
		public Object visitPropertyValue(IPropertyValue child) {
			super.visitPropertyValue(child);
			return children.toArray();
		}

		/**
		 * Values held by the property value set, in getValue order.
		 */
		@Override
		public Object visitPropertyValueSet(IPropertyValueSet child) {
			for (IPropertyValue i: child.getValue()) {
				add(i);
			}
			super.visitPropertyValueSet(child);
			return children.toArray();
		}

		@Override
		public Object visitProvidedInterface(IProvidedInterface child) {
			super.visitProvidedInterface(child);
			return children.toArray();
		}

		@Override
		public Object visitRaisedException(IRaisedException child) {
			super.visitRaisedException(child);
			return children.toArray();
		}

		/**
		 * getSub returns the region's vertices. Together with visitState adding owned regions, the
		 * levels alternate state, region, vertex.
		 */
		@Override
		public Object visitRegion(IRegion child) {
			for (IStateVertex i: child.getSub()) {
				add(i);
			}
			super.visitRegion(child);
			return children.toArray();
		}

		@Override
		public Object visitRequiredInterface(IRequiredInterface child) {
			super.visitRequiredInterface(child);
			return children.toArray();
		}

		/**
		 * Adds only the properties value, a single reference skipped when null.
		 */
		@Override
		public Object visitRequirement(IRequirement child) {
			add(child.getProperties());
			super.visitRequirement(child);
			return children.toArray();
		}

		/**
		 * The default set comes before the owned requirement elements, the same pattern as
		 * visitDictionary.
		 */
		@Override
		public Object visitRequirementContainer(IRequirementContainer child) {
			add(child.getDefaultSet());
			for (IRequirementElement i: child.getOwned()) {
				add(i);
			}
			super.visitRequirementContainer(child);
			return children.toArray();
		}

		@Override
		public Object visitRequirementElement(IRequirementElement child) {
			super.visitRequirementElement(child);
			return children.toArray();
		}

		@Override
		public Object visitSendSignalAction(ISendSignalAction child) {
			super.visitSendSignalAction(child);
			return children.toArray();
		}

		@Override
		public Object visitSequenceDiagram(ISequenceDiagram child) {
			super.visitSequenceDiagram(child);
			return children.toArray();
		}

		@Override
		public Object visitShallowHistoryPseudoState(IShallowHistoryPseudoState child) {
			super.visitShallowHistoryPseudoState(child);
			return children.toArray();
		}

		@Override
		public Object visitSignal(ISignal child) {
			super.visitSignal(child);
			return children.toArray();
		}

		/**
		 * Adds connection point references, owned regions, entry points, then exit points.
		 * Vertices inside the regions are listed one level lower, under each region.
		 */
		@Override
		public Object visitState(IState child) {
			for (IConnectionPointReference i: child.getConnection()) {
				add(i);
			}
			for (IRegion i: child.getOwnedRegion()) {
				add(i);
			}
			for (IEntryPointPseudoState i: child.getEntryPoint()) {
				add(i);
			}
			for (IExitPointPseudoState i: child.getExitPoint()) {
				add(i);
			}
			super.visitState(child);
			return children.toArray();
		}

		@Override
		public Object visitStateInvariant(IStateInvariant child) {
			super.visitStateInvariant(child);
			return children.toArray();
		}

		/**
		 * The single getTop value comes first and is skipped if null, then entry points and exit
		 * points. A machine with a top value and no connection points gives one entry.
		 */
		@Override
		public Object visitStateMachine(IStateMachine child) {
			add(child.getTop());
			for (IEntryPointPseudoState i: child.getEntryPoint()) {
				add(i);
			}
			for (IExitPointPseudoState i: child.getExitPoint()) {
				add(i);
			}
			super.visitStateMachine(child);
			return children.toArray();
		}

		@Override
		public Object visitStateMachineDiagram(IStateMachineDiagram child) {
			super.visitStateMachineDiagram(child);
			return children.toArray();
		}

		/**
		 * Outgoing transitions are listed under their source vertex, matching how
		 * visitActivityNode treats outgoing edges. Incoming transitions are not read.
		 */
		@Override
		public Object visitStateVertex(IStateVertex child) {
			for (ITransition i: child.getOutGoing()) {
				add(i);
			}
			super.visitStateVertex(child);
			return children.toArray();
		}

		@Override
		public Object visitStaticDiagram(IStaticDiagram child) {
			super.visitStaticDiagram(child);
			return children.toArray();
		}

		@Override
		public Object visitStereotype(IStereotype child) {
			super.visitStereotype(child);
			return children.toArray();
		}

		/**
		 * Body nodes of the structured node, in getBody order.
		 */
		@Override
		public Object visitStructuredActivityNode(IStructuredActivityNode child) {
			for (IActivityNode i: child.getBody()) {
				add(i);
			}
			super.visitStructuredActivityNode(child);
			return children.toArray();
		}

		@Override
		public Object visitSubstitution(ISubstitution child) {
			super.visitSubstitution(child);
			return children.toArray();
		}

		/**
		 * Actual tag parameters come first, then the single qualifier, which is skipped if null.
		 */
		@Override
		public Object visitTaggedValue(ITaggedValue child) {
			for (ITagParameter i: child.getActual()) {
				add(i);
			}
			add(child.getQualifier());
			super.visitTaggedValue(child);
			return children.toArray();
		}

		@Override
		public Object visitTagParameter(ITagParameter child) {
			super.visitTagParameter(child);
			return children.toArray();
		}

		@Override
		public Object visitTagType(ITagType child) {
			super.visitTagType(child);
			return children.toArray();
		}

		/**
		 * Parameter substitutions of the template binding, in getParameterSubstitution order.
		 */
		@Override
		public Object visitTemplateBinding(ITemplateBinding child) {
			for (ITemplateParameterSubstitution i: child.getParameterSubstitution()) {
				add(i);
			}
			super.visitTemplateBinding(child);
			return children.toArray();
		}

		/**
		 * Adds the single owned parameter element, skipped if null, so a parameter without one
		 * adds nothing here.
		 */
		@Override
		public Object visitTemplateParameter(ITemplateParameter child) {
			add(child.getOwnedParameterElement());
			super.visitTemplateParameter(child);
			return children.toArray();
		}

		@Override
		public Object visitTemplateParameterSubstitution(ITemplateParameterSubstitution child) {
			super.visitTemplateParameterSubstitution(child);
			return children.toArray();
		}

		/**
		 * Adds only the term's properties, following the same single-value rule as
		 * visitRequirement.
		 */
		@Override
		public Object visitTerm(ITerm child) {
			add(child.getProperties());
			super.visitTerm(child);
			return children.toArray();
		}

		@Override
		public Object visitTerminatePseudoState(ITerminatePseudoState child) {
			super.visitTerminatePseudoState(child);
			return children.toArray();
		}

		@Override
		public Object visitTerminateSpecification(ITerminateSpecification child) {
			super.visitTerminateSpecification(child);
			return children.toArray();
		}

		@Override
		public Object visitTransition(ITransition child) {
			super.visitTransition(child);
			return children.toArray();
		}

		@Override
		public Object visitUsage(IUsage child) {
			super.visitUsage(child);
			return children.toArray();
		}

		/**
		 * Extension points owned by the use case, in getOwnedExtension order.
		 */
		@Override
		public Object visitUseCase(IUseCase child) {
			for (IExtensionPoint i: child.getOwnedExtension()) {
				add(i);
			}
			super.visitUseCase(child);
			return children.toArray();
		}

		@Override
		public Object visitUseCaseDependency(IUseCaseDependency child) {
			super.visitUseCaseDependency(child);
			return children.toArray();
		}

		@Override
		public Object visitUseCaseDiagram(IUseCaseDiagram child) {
			super.visitUseCaseDiagram(child);
			return children.toArray();
		}

		/**
		 * Adds nothing; a value pin's listing depends entirely on the super call.
		 */
		@Override
		public Object visitValuePin(IValuePin child) {
			super.visitValuePin(child);
			return children.toArray();
		}
	}
}
