/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.utils;

import com.garvato.modelio.api.model.analyst.*;
import com.garvato.modelio.api.model.bpmn.*;
import com.garvato.modelio.api.model.diagrams.*;
import com.garvato.modelio.api.model.extension.*;
import com.garvato.modelio.api.model.uml.behavior.activity.*;
import com.garvato.modelio.api.model.uml.behavior.common.*;
import com.garvato.modelio.api.model.uml.behavior.communication.*;
import com.garvato.modelio.api.model.uml.behavior.interaction.*;
import com.garvato.modelio.api.model.uml.behavior.state.*;
import com.garvato.modelio.api.model.uml.information.*;
import com.garvato.modelio.api.model.uml.infrastructure.*;
import com.garvato.modelio.api.model.uml.statik.*;
import com.garvato.modelio.api.model.uml.usecase.*;

/**
 * Visits an element through its metaclass: IElement.accept calls visit&lt;Metaclass&gt;, and each visit
 * method goes on by default to the visit of the parent metaclass, up to visitElement, which returns null.
 */
public class DefaultMetamodelVisitor {
    public Object visitAbstractDiagram(IAbstractDiagram element) {
        return visitModelElement(element);
    }

    public Object visitAbstractPseudoState(IAbstractPseudoState element) {
        return visitStateVertex(element);
    }

    public Object visitAbstraction(IAbstraction element) {
        return visitDependency(element);
    }

    public Object visitAcceptCallEventAction(IAcceptCallEventAction element) {
        return visitActivityAction(element);
    }

    public Object visitAcceptChangeEventAction(IAcceptChangeEventAction element) {
        return visitActivityAction(element);
    }

    public Object visitAcceptSignalAction(IAcceptSignalAction element) {
        return visitActivityAction(element);
    }

    public Object visitAcceptTimeEventAction(IAcceptTimeEventAction element) {
        return visitActivityAction(element);
    }

    public Object visitActivity(IActivity element) {
        return visitBehavior(element);
    }

    public Object visitActivityAction(IActivityAction element) {
        return visitActivityNode(element);
    }

    public Object visitActivityDiagram(IActivityDiagram element) {
        return visitBehaviorDiagram(element);
    }

    public Object visitActivityEdge(IActivityEdge element) {
        return visitModelElement(element);
    }

    public Object visitActivityFinalNode(IActivityFinalNode element) {
        return visitFinalNode(element);
    }

    public Object visitActivityGroup(IActivityGroup element) {
        return visitModelElement(element);
    }

    public Object visitActivityNode(IActivityNode element) {
        return visitModelElement(element);
    }

    public Object visitActivityParameterNode(IActivityParameterNode element) {
        return visitObjectNode(element);
    }

    public Object visitActivityPartition(IActivityPartition element) {
        return visitActivityGroup(element);
    }

    public Object visitActor(IActor element) {
        return visitGeneralClass(element);
    }

    public Object visitAnalystProject(IAnalystProject element) {
        return visitModelElement(element);
    }

    public Object visitArtifact(IArtifact element) {
        return visitGeneralClass(element);
    }

    public Object visitAssociation(IAssociation element) {
        return visitModelElement(element);
    }

    public Object visitAssociationEnd(IAssociationEnd element) {
        return visitFeature(element);
    }

    public Object visitAttribute(IAttribute element) {
        return visitFeature(element);
    }

    public Object visitAttributeLink(IAttributeLink element) {
        return visitModelElement(element);
    }

    public Object visitBehavior(IBehavior element) {
        return visitNameSpace(element);
    }

    public Object visitBehaviorDiagram(IBehaviorDiagram element) {
        return visitAbstractDiagram(element);
    }

    public Object visitBehaviorParameter(IBehaviorParameter element) {
        return visitParameter(element);
    }

    public Object visitBindableInstance(IBindableInstance element) {
        return visitInstance(element);
    }

    public Object visitBinding(IBinding element) {
        return visitModelElement(element);
    }

    public Object visitBpmnActivity(IBpmnActivity element) {
        return visitBpmnFlowNode(element);
    }

    public Object visitBpmnAdHocSubProcess(IBpmnAdHocSubProcess element) {
        return visitBpmnSubProcess(element);
    }

    public Object visitBpmnArtifact(IBpmnArtifact element) {
        return visitBpmnBaseElement(element);
    }

    public Object visitBpmnAssociation(IBpmnAssociation element) {
        return visitBpmnArtifact(element);
    }

    public Object visitBpmnBaseElement(IBpmnBaseElement element) {
        return visitModelElement(element);
    }

    public Object visitBpmnBehavior(IBpmnBehavior element) {
        return visitBehavior(element);
    }

    public Object visitBpmnBoundaryEvent(IBpmnBoundaryEvent element) {
        return visitBpmnCatchEvent(element);
    }

    public Object visitBpmnBusinessRuleTask(IBpmnBusinessRuleTask element) {
        return visitBpmnTask(element);
    }

    public Object visitBpmnCallActivity(IBpmnCallActivity element) {
        return visitBpmnActivity(element);
    }

    public Object visitBpmnCancelEventDefinition(IBpmnCancelEventDefinition element) {
        return visitBpmnEventDefinition(element);
    }

    public Object visitBpmnCatchEvent(IBpmnCatchEvent element) {
        return visitBpmnEvent(element);
    }

    public Object visitBpmnCollaboration(IBpmnCollaboration element) {
        return visitBpmnRootElement(element);
    }

    public Object visitBpmnCompensateEventDefinition(IBpmnCompensateEventDefinition element) {
        return visitBpmnEventDefinition(element);
    }

    public Object visitBpmnComplexBehaviorDefinition(IBpmnComplexBehaviorDefinition element) {
        return visitBpmnBaseElement(element);
    }

    public Object visitBpmnComplexGateway(IBpmnComplexGateway element) {
        return visitBpmnGateway(element);
    }

    public Object visitBpmnConditionalEventDefinition(IBpmnConditionalEventDefinition element) {
        return visitBpmnEventDefinition(element);
    }

    public Object visitBpmnDataAssociation(IBpmnDataAssociation element) {
        return visitBpmnBaseElement(element);
    }

    public Object visitBpmnDataInput(IBpmnDataInput element) {
        return visitBpmnItemAwareElement(element);
    }

    public Object visitBpmnDataObject(IBpmnDataObject element) {
        return visitBpmnItemAwareElement(element);
    }

    public Object visitBpmnDataOutput(IBpmnDataOutput element) {
        return visitBpmnItemAwareElement(element);
    }

    public Object visitBpmnDataState(IBpmnDataState element) {
        return visitBpmnBaseElement(element);
    }

    public Object visitBpmnDataStore(IBpmnDataStore element) {
        return visitBpmnItemAwareElement(element);
    }

    public Object visitBpmnEndEvent(IBpmnEndEvent element) {
        return visitBpmnThrowEvent(element);
    }

    public Object visitBpmnEndPoint(IBpmnEndPoint element) {
        return visitBpmnRootElement(element);
    }

    public Object visitBpmnErrorEventDefinition(IBpmnErrorEventDefinition element) {
        return visitBpmnEventDefinition(element);
    }

    public Object visitBpmnEscalationEventDefinition(IBpmnEscalationEventDefinition element) {
        return visitBpmnEventDefinition(element);
    }

    public Object visitBpmnEvent(IBpmnEvent element) {
        return visitBpmnFlowNode(element);
    }

    public Object visitBpmnEventBasedGateway(IBpmnEventBasedGateway element) {
        return visitBpmnGateway(element);
    }

    public Object visitBpmnEventDefinition(IBpmnEventDefinition element) {
        return visitBpmnRootElement(element);
    }

    public Object visitBpmnExclusiveGateway(IBpmnExclusiveGateway element) {
        return visitBpmnGateway(element);
    }

    public Object visitBpmnFlowElement(IBpmnFlowElement element) {
        return visitBpmnBaseElement(element);
    }

    public Object visitBpmnFlowNode(IBpmnFlowNode element) {
        return visitBpmnFlowElement(element);
    }

    public Object visitBpmnGateway(IBpmnGateway element) {
        return visitBpmnFlowNode(element);
    }

    public Object visitBpmnGroup(IBpmnGroup element) {
        return visitBpmnArtifact(element);
    }

    public Object visitBpmnImplicitThrowEvent(IBpmnImplicitThrowEvent element) {
        return visitBpmnThrowEvent(element);
    }

    public Object visitBpmnInclusiveGateway(IBpmnInclusiveGateway element) {
        return visitBpmnGateway(element);
    }

    public Object visitBpmnInterface(IBpmnInterface element) {
        return visitBpmnRootElement(element);
    }

    public Object visitBpmnIntermediateCatchEvent(IBpmnIntermediateCatchEvent element) {
        return visitBpmnCatchEvent(element);
    }

    public Object visitBpmnIntermediateThrowEvent(IBpmnIntermediateThrowEvent element) {
        return visitBpmnThrowEvent(element);
    }

    public Object visitBpmnItemAwareElement(IBpmnItemAwareElement element) {
        return visitBpmnBaseElement(element);
    }

    public Object visitBpmnItemDefinition(IBpmnItemDefinition element) {
        return visitBpmnRootElement(element);
    }

    public Object visitBpmnLane(IBpmnLane element) {
        return visitBpmnBaseElement(element);
    }

    public Object visitBpmnLaneSet(IBpmnLaneSet element) {
        return visitBpmnBaseElement(element);
    }

    public Object visitBpmnLinkEventDefinition(IBpmnLinkEventDefinition element) {
        return visitBpmnEventDefinition(element);
    }

    public Object visitBpmnLoopCharacteristics(IBpmnLoopCharacteristics element) {
        return visitBpmnBaseElement(element);
    }

    public Object visitBpmnManualTask(IBpmnManualTask element) {
        return visitBpmnTask(element);
    }

    public Object visitBpmnMessage(IBpmnMessage element) {
        return visitBpmnRootElement(element);
    }

    public Object visitBpmnMessageEventDefinition(IBpmnMessageEventDefinition element) {
        return visitBpmnEventDefinition(element);
    }

    public Object visitBpmnMessageFlow(IBpmnMessageFlow element) {
        return visitBpmnBaseElement(element);
    }

    public Object visitBpmnMultiInstanceLoopCharacteristics(IBpmnMultiInstanceLoopCharacteristics element) {
        return visitBpmnLoopCharacteristics(element);
    }

    public Object visitBpmnOperation(IBpmnOperation element) {
        return visitBpmnBaseElement(element);
    }

    public Object visitBpmnParallelGateway(IBpmnParallelGateway element) {
        return visitBpmnGateway(element);
    }

    public Object visitBpmnParticipant(IBpmnParticipant element) {
        return visitBpmnBaseElement(element);
    }

    public Object visitBpmnProcess(IBpmnProcess element) {
        return visitBpmnRootElement(element);
    }

    public Object visitBpmnProcessCollaborationDiagram(IBpmnProcessCollaborationDiagram element) {
        return visitBehaviorDiagram(element);
    }

    public Object visitBpmnReceiveTask(IBpmnReceiveTask element) {
        return visitBpmnTask(element);
    }

    public Object visitBpmnResource(IBpmnResource element) {
        return visitBpmnRootElement(element);
    }

    public Object visitBpmnResourceParameter(IBpmnResourceParameter element) {
        return visitBpmnBaseElement(element);
    }

    public Object visitBpmnResourceParameterBinding(IBpmnResourceParameterBinding element) {
        return visitBpmnBaseElement(element);
    }

    public Object visitBpmnResourceRole(IBpmnResourceRole element) {
        return visitBpmnBaseElement(element);
    }

    public Object visitBpmnRootElement(IBpmnRootElement element) {
        return visitBpmnBaseElement(element);
    }

    public Object visitBpmnScriptTask(IBpmnScriptTask element) {
        return visitBpmnTask(element);
    }

    public Object visitBpmnSendTask(IBpmnSendTask element) {
        return visitBpmnTask(element);
    }

    public Object visitBpmnSequenceFlow(IBpmnSequenceFlow element) {
        return visitBpmnFlowElement(element);
    }

    public Object visitBpmnSequenceFlowDataAssociation(IBpmnSequenceFlowDataAssociation element) {
        return visitBpmnBaseElement(element);
    }

    public Object visitBpmnServiceTask(IBpmnServiceTask element) {
        return visitBpmnTask(element);
    }

    public Object visitBpmnSignalEventDefinition(IBpmnSignalEventDefinition element) {
        return visitBpmnEventDefinition(element);
    }

    public Object visitBpmnStandardLoopCharacteristics(IBpmnStandardLoopCharacteristics element) {
        return visitBpmnLoopCharacteristics(element);
    }

    public Object visitBpmnStartEvent(IBpmnStartEvent element) {
        return visitBpmnCatchEvent(element);
    }

    public Object visitBpmnSubProcess(IBpmnSubProcess element) {
        return visitBpmnActivity(element);
    }

    public Object visitBpmnSubProcessDiagram(IBpmnSubProcessDiagram element) {
        return visitBehaviorDiagram(element);
    }

    public Object visitBpmnTask(IBpmnTask element) {
        return visitBpmnActivity(element);
    }

    public Object visitBpmnTerminateEventDefinition(IBpmnTerminateEventDefinition element) {
        return visitBpmnEventDefinition(element);
    }

    public Object visitBpmnThrowEvent(IBpmnThrowEvent element) {
        return visitBpmnEvent(element);
    }

    public Object visitBpmnTimerEventDefinition(IBpmnTimerEventDefinition element) {
        return visitBpmnEventDefinition(element);
    }

    public Object visitBpmnTransaction(IBpmnTransaction element) {
        return visitBpmnSubProcess(element);
    }

    public Object visitBpmnUserTask(IBpmnUserTask element) {
        return visitBpmnTask(element);
    }

    public Object visitCallAction(ICallAction element) {
        return visitActivityAction(element);
    }

    public Object visitCallBehaviorAction(ICallBehaviorAction element) {
        return visitCallAction(element);
    }

    public Object visitCallOperationAction(ICallOperationAction element) {
        return visitCallAction(element);
    }

    public Object visitCentralBufferNode(ICentralBufferNode element) {
        return visitObjectNode(element);
    }

    public Object visitChoicePseudoState(IChoicePseudoState element) {
        return visitAbstractPseudoState(element);
    }

    public Object visitClass(IClass element) {
        return visitGeneralClass(element);
    }

    public Object visitClassAssociation(IClassAssociation element) {
        return visitModelElement(element);
    }

    public Object visitClassDiagram(IClassDiagram element) {
        return visitStaticDiagram(element);
    }

    public Object visitClassifier(IClassifier element) {
        return visitNameSpace(element);
    }

    public Object visitClause(IClause element) {
        return visitModelElement(element);
    }

    public Object visitCollaboration(ICollaboration element) {
        return visitNameSpace(element);
    }

    public Object visitCollaborationUse(ICollaborationUse element) {
        return visitModelElement(element);
    }

    public Object visitCombinedFragment(ICombinedFragment element) {
        return visitInteractionFragment(element);
    }

    public Object visitCommunicationChannel(ICommunicationChannel element) {
        return visitModelElement(element);
    }

    public Object visitCommunicationDiagram(ICommunicationDiagram element) {
        return visitBehaviorDiagram(element);
    }

    public Object visitCommunicationInteraction(ICommunicationInteraction element) {
        return visitBehavior(element);
    }

    public Object visitCommunicationMessage(ICommunicationMessage element) {
        return visitModelElement(element);
    }

    public Object visitCommunicationNode(ICommunicationNode element) {
        return visitModelElement(element);
    }

    public Object visitComponent(IComponent element) {
        return visitClass(element);
    }

    public Object visitConditionalNode(IConditionalNode element) {
        return visitStructuredActivityNode(element);
    }

    public Object visitConfigParam(IConfigParam element) {
        return visitModelElement(element);
    }

    public Object visitConnectionPointReference(IConnectionPointReference element) {
        return visitStateVertex(element);
    }

    public Object visitConnector(IConnector element) {
        return visitLink(element);
    }

    public Object visitConnectorEnd(IConnectorEnd element) {
        return visitLinkEnd(element);
    }

    public Object visitConstraint(IConstraint element) {
        return visitModelElement(element);
    }

    public Object visitControlFlow(IControlFlow element) {
        return visitActivityEdge(element);
    }

    public Object visitControlNode(IControlNode element) {
        return visitActivityNode(element);
    }

    public Object visitDataFlow(IDataFlow element) {
        return visitModelElement(element);
    }

    public Object visitDataStoreNode(IDataStoreNode element) {
        return visitCentralBufferNode(element);
    }

    public Object visitDataType(IDataType element) {
        return visitGeneralClass(element);
    }

    public Object visitDecisionMergeNode(IDecisionMergeNode element) {
        return visitControlNode(element);
    }

    public Object visitDeepHistoryPseudoState(IDeepHistoryPseudoState element) {
        return visitAbstractPseudoState(element);
    }

    public Object visitDependency(IDependency element) {
        return visitModelElement(element);
    }

    public Object visitDeploymentDiagram(IDeploymentDiagram element) {
        return visitStaticDiagram(element);
    }

    public Object visitDiagramSet(IDiagramSet element) {
        return visitModelElement(element);
    }

    public Object visitDictionary(IDictionary element) {
        return visitDictionaryElement(element);
    }

    public Object visitDictionaryElement(IDictionaryElement element) {
        return visitModelElement(element);
    }

    public Object visitDurationConstraint(IDurationConstraint element) {
        return visitConstraint(element);
    }

    public Object visitElement(IElement element) {
        return null;
    }

    public Object visitElementImport(IElementImport element) {
        return visitModelElement(element);
    }

    public Object visitElementRealization(IElementRealization element) {
        return visitAbstraction(element);
    }

    public Object visitEntryPointPseudoState(IEntryPointPseudoState element) {
        return visitAbstractPseudoState(element);
    }

    public Object visitEnumeratedPropertyType(IEnumeratedPropertyType element) {
        return visitPropertyType(element);
    }

    public Object visitEnumeration(IEnumeration element) {
        return visitGeneralClass(element);
    }

    public Object visitEnumerationLiteral(IEnumerationLiteral element) {
        return visitModelElement(element);
    }

    public Object visitEvent(IEvent element) {
        return visitModelElement(element);
    }

    public Object visitExceptionHandler(IExceptionHandler element) {
        return visitModelElement(element);
    }

    public Object visitExecutionOccurenceSpecification(IExecutionOccurenceSpecification element) {
        return visitOccurrenceSpecification(element);
    }

    public Object visitExecutionSpecification(IExecutionSpecification element) {
        return visitInteractionFragment(element);
    }

    public Object visitExitPointPseudoState(IExitPointPseudoState element) {
        return visitAbstractPseudoState(element);
    }

    public Object visitExpansionNode(IExpansionNode element) {
        return visitObjectNode(element);
    }

    public Object visitExpansionRegion(IExpansionRegion element) {
        return visitStructuredActivityNode(element);
    }

    public Object visitExtensionPoint(IExtensionPoint element) {
        return visitModelElement(element);
    }

    public Object visitFeature(IFeature element) {
        return visitModelElement(element);
    }

    public Object visitFinalNode(IFinalNode element) {
        return visitControlNode(element);
    }

    public Object visitFinalState(IFinalState element) {
        return visitState(element);
    }

    public Object visitFlowFinalNode(IFlowFinalNode element) {
        return visitFinalNode(element);
    }

    public Object visitForkJoinNode(IForkJoinNode element) {
        return visitControlNode(element);
    }

    public Object visitForkPseudoState(IForkPseudoState element) {
        return visitAbstractPseudoState(element);
    }

    public Object visitGate(IGate element) {
        return visitMessageEnd(element);
    }

    public Object visitGeneralClass(IGeneralClass element) {
        return visitClassifier(element);
    }

    public Object visitGeneralOrdering(IGeneralOrdering element) {
        return visitModelElement(element);
    }

    public Object visitGeneralization(IGeneralization element) {
        return visitModelElement(element);
    }

    public Object visitInformationFlow(IInformationFlow element) {
        return visitModelElement(element);
    }

    public Object visitInformationItem(IInformationItem element) {
        return visitClassifier(element);
    }

    public Object visitInitialNode(IInitialNode element) {
        return visitControlNode(element);
    }

    public Object visitInitialPseudoState(IInitialPseudoState element) {
        return visitAbstractPseudoState(element);
    }

    public Object visitInputPin(IInputPin element) {
        return visitPin(element);
    }

    public Object visitInstance(IInstance element) {
        return visitModelElement(element);
    }

    public Object visitInstanceNode(IInstanceNode element) {
        return visitObjectNode(element);
    }

    public Object visitInteraction(IInteraction element) {
        return visitBehavior(element);
    }

    public Object visitInteractionFragment(IInteractionFragment element) {
        return visitModelElement(element);
    }

    public Object visitInteractionOperand(IInteractionOperand element) {
        return visitInteractionFragment(element);
    }

    public Object visitInteractionUse(IInteractionUse element) {
        return visitInteractionFragment(element);
    }

    public Object visitInterface(IInterface element) {
        return visitGeneralClass(element);
    }

    public Object visitInterfaceRealization(IInterfaceRealization element) {
        return visitModelElement(element);
    }

    public Object visitInternalTransition(IInternalTransition element) {
        return visitTransition(element);
    }

    public Object visitInterruptibleActivityRegion(IInterruptibleActivityRegion element) {
        return visitActivityGroup(element);
    }

    public Object visitJoinPseudoState(IJoinPseudoState element) {
        return visitAbstractPseudoState(element);
    }

    public Object visitJunctionPseudoState(IJunctionPseudoState element) {
        return visitAbstractPseudoState(element);
    }

    public Object visitLifeline(ILifeline element) {
        return visitModelElement(element);
    }

    public Object visitLink(ILink element) {
        return visitModelElement(element);
    }

    public Object visitLinkEnd(ILinkEnd element) {
        return visitModelElement(element);
    }

    public Object visitLocalNote(ILocalNote element) {
        return visitElement(element);
    }

    public Object visitLocalTaggedValue(ILocalTaggedValue element) {
        return visitElement(element);
    }

    public Object visitLoopNode(ILoopNode element) {
        return visitStructuredActivityNode(element);
    }

    public Object visitManifestation(IManifestation element) {
        return visitModelElement(element);
    }

    public Object visitMessage(IMessage element) {
        return visitModelElement(element);
    }

    public Object visitMessageEnd(IMessageEnd element) {
        return visitInteractionFragment(element);
    }

    public Object visitMessageFlow(IMessageFlow element) {
        return visitModelElement(element);
    }

    public Object visitMetaclassReference(IMetaclassReference element) {
        return visitModelElement(element);
    }

    public Object visitModelElement(IModelElement element) {
        return visitElement(element);
    }

    public Object visitModelTree(IModelTree element) {
        return visitModelElement(element);
    }

    public Object visitModule(IModule element) {
        return visitModelElement(element);
    }

    public Object visitNameSpace(INameSpace element) {
        return visitModelTree(element);
    }

    public Object visitNamespaceUse(INamespaceUse element) {
        return visitModelElement(element);
    }

    public Object visitNode(INode element) {
        return visitClass(element);
    }

    public Object visitNote(INote element) {
        return visitModelElement(element);
    }

    public Object visitNoteType(INoteType element) {
        return visitModelElement(element);
    }

    public Object visitObjectDiagram(IObjectDiagram element) {
        return visitStaticDiagram(element);
    }

    public Object visitObjectFlow(IObjectFlow element) {
        return visitActivityEdge(element);
    }

    public Object visitObjectNode(IObjectNode element) {
        return visitActivityNode(element);
    }

    public Object visitOccurrenceSpecification(IOccurrenceSpecification element) {
        return visitMessageEnd(element);
    }

    public Object visitOpaqueAction(IOpaqueAction element) {
        return visitActivityAction(element);
    }

    public Object visitOpaqueBehavior(IOpaqueBehavior element) {
        return visitBehavior(element);
    }

    public Object visitOperation(IOperation element) {
        return visitFeature(element);
    }

    public Object visitOutputPin(IOutputPin element) {
        return visitPin(element);
    }

    public Object visitPackage(IPackage element) {
        return visitNameSpace(element);
    }

    public Object visitPackageImport(IPackageImport element) {
        return visitModelElement(element);
    }

    public Object visitPackageMerge(IPackageMerge element) {
        return visitModelElement(element);
    }

    public Object visitParameter(IParameter element) {
        return visitModelElement(element);
    }

    public Object visitPartDecomposition(IPartDecomposition element) {
        return visitInteractionUse(element);
    }

    public Object visitPin(IPin element) {
        return visitObjectNode(element);
    }

    public Object visitPort(IPort element) {
        return visitBindableInstance(element);
    }

    public Object visitProfile(IProfile element) {
        return visitModelTree(element);
    }

    public Object visitProject(IProject element) {
        return visitModelElement(element);
    }

    public Object visitProperty(IProperty element) {
        return visitModelElement(element);
    }

    public Object visitPropertyContainer(IPropertyContainer element) {
        return visitModelElement(element);
    }

    public Object visitPropertyEnumerationLitteral(IPropertyEnumerationLitteral element) {
        return visitModelElement(element);
    }

    public Object visitPropertySet(IPropertySet element) {
        return visitModelElement(element);
    }

    public Object visitPropertyType(IPropertyType element) {
        return visitModelElement(element);
    }

    public Object visitPropertyValue(IPropertyValue element) {
        return visitModelElement(element);
    }

    public Object visitPropertyValueSet(IPropertyValueSet element) {
        return visitModelElement(element);
    }

    public Object visitProvidedInterface(IProvidedInterface element) {
        return visitModelElement(element);
    }

    public Object visitRaisedException(IRaisedException element) {
        return visitModelElement(element);
    }

    public Object visitRegion(IRegion element) {
        return visitModelElement(element);
    }

    public Object visitRequiredInterface(IRequiredInterface element) {
        return visitModelElement(element);
    }

    public Object visitRequirement(IRequirement element) {
        return visitRequirementElement(element);
    }

    public Object visitRequirementContainer(IRequirementContainer element) {
        return visitRequirementElement(element);
    }

    public Object visitRequirementElement(IRequirementElement element) {
        return visitModelElement(element);
    }

    public Object visitSendSignalAction(ISendSignalAction element) {
        return visitActivityAction(element);
    }

    public Object visitSequenceDiagram(ISequenceDiagram element) {
        return visitBehaviorDiagram(element);
    }

    public Object visitShallowHistoryPseudoState(IShallowHistoryPseudoState element) {
        return visitAbstractPseudoState(element);
    }

    public Object visitSignal(ISignal element) {
        return visitClassifier(element);
    }

    public Object visitState(IState element) {
        return visitStateVertex(element);
    }

    public Object visitStateInvariant(IStateInvariant element) {
        return visitInteractionFragment(element);
    }

    public Object visitStateMachine(IStateMachine element) {
        return visitBehavior(element);
    }

    public Object visitStateMachineDiagram(IStateMachineDiagram element) {
        return visitBehaviorDiagram(element);
    }

    public Object visitStateVertex(IStateVertex element) {
        return visitModelElement(element);
    }

    public Object visitStaticDiagram(IStaticDiagram element) {
        return visitAbstractDiagram(element);
    }

    public Object visitStereotype(IStereotype element) {
        return visitModelElement(element);
    }

    public Object visitStructuredActivityNode(IStructuredActivityNode element) {
        return visitActivityAction(element);
    }

    public Object visitSubstitution(ISubstitution element) {
        return visitDependency(element);
    }

    public Object visitTagParameter(ITagParameter element) {
        return visitElement(element);
    }

    public Object visitTagType(ITagType element) {
        return visitModelElement(element);
    }

    public Object visitTaggedValue(ITaggedValue element) {
        return visitModelElement(element);
    }

    public Object visitTemplateBinding(ITemplateBinding element) {
        return visitModelElement(element);
    }

    public Object visitTemplateParameter(ITemplateParameter element) {
        return visitModelElement(element);
    }

    public Object visitTemplateParameterSubstitution(ITemplateParameterSubstitution element) {
        return visitModelElement(element);
    }

    public Object visitTerm(ITerm element) {
        return visitDictionaryElement(element);
    }

    public Object visitTerminatePseudoState(ITerminatePseudoState element) {
        return visitAbstractPseudoState(element);
    }

    public Object visitTerminateSpecification(ITerminateSpecification element) {
        return visitOccurrenceSpecification(element);
    }

    public Object visitTransition(ITransition element) {
        return visitModelElement(element);
    }

    public Object visitUsage(IUsage element) {
        return visitDependency(element);
    }

    public Object visitUseCase(IUseCase element) {
        return visitGeneralClass(element);
    }

    public Object visitUseCaseDependency(IUseCaseDependency element) {
        return visitModelElement(element);
    }

    public Object visitUseCaseDiagram(IUseCaseDiagram element) {
        return visitBehaviorDiagram(element);
    }

    public Object visitValuePin(IValuePin element) {
        return visitInputPin(element);
    }
}
