/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.model.uml.statik;

import com.garvato.modelio.api.utils.ObList;

public interface IArtifact extends IGeneralClass {
    ObList<IManifestation> getUtilized();
    void addUtilized(IManifestation manifestation);
    void removeUtilized(IManifestation manifestation);
    void setFileName(String fileName);
}
