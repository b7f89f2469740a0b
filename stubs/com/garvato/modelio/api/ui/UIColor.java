/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.ui;

import org.eclipse.swt.graphics.Color;

/**
 * Colours of the host's look.
 */
public final class UIColor {
    public static final Color TABLE_ODDROW_BG = new Color(255, 255, 255);

    public static final Color TABLE_EVENROW_BG = new Color(240, 244, 250);

    private UIColor() {
    }
}
