/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.analyst;

import com.garvato.modelio.api.model.uml.infrastructure.IModelElement;

public interface IAnalystProject extends IModelElement {
    IPropertyContainer getProperties();
    IDictionary getDictionaryRoot();
    IRequirementContainer getRequirementRoot();
    IRequirementContainer getGoalRoot();
    IRequirementContainer getBusinessRuleRoot();
}
