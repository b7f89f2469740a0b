/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model;

import com.garvato.modelio.api.model.analyst.IDictionary;
import com.garvato.modelio.api.model.analyst.IRequirementContainer;

/** The requirement model of the session and its root containers. */
public interface IAnalystModel {
    IRequirementContainer getRootRequirementContainer();

    IRequirementContainer getRootGoalContainer();

    IRequirementContainer getRootBusinessRuleContainer();

    IDictionary getRootDictionary();
}
