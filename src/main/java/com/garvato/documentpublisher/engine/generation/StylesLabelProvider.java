/*
 * Supplies JFace viewer labels for style values, looking each one up in Messages under a key built
 * as "Styles.", the enum name, a dot, then the value. Enum constants of Alignment, caption,
 * character, list, paragraph, section or table are matched by type; a plain object is compared
 * with constant names, and anything unmatched falls back to its own toString. No images, listeners
 * or resources are handled.
 */
package com.garvato.documentpublisher.engine.generation;

import com.garvato.documentpublisher.i18n.Messages;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class StylesLabelProvider implements ILabelProvider
{

    /**
     * Returns no image, so viewers show text labels only.
     */
    public Image getImage(Object arg0)
    {
        return null;
    }

    public String getText(Object key)
    {
        if (key instanceof Styles.Alignment)
        {
            // The key is formed with the constant's toString, so a paragraph constant named TITLE
            // would look up "Styles.paragraph.TITLE".
            return Messages.getString("Styles.Alignment." + key);
        }
        else if (key instanceof Styles.caption)
        {
            return Messages.getString("Styles.caption." + key);
        }
        else if (key instanceof Styles.character)
        {
            return Messages.getString("Styles.character." + key);
        }
        else if (key instanceof Styles.list)
        {
            return Messages.getString("Styles.list." + key);
        }
        else if (key instanceof Styles.paragraph)
        {
            return Messages.getString("Styles.paragraph." + key);
        }
        else if (key instanceof Styles.section)
        {
            return Messages.getString("Styles.section." + key);
        }
        else if (key instanceof Styles.table)
        {
            return Messages.getString("Styles.table." + key);
        }
        // Name matching runs in the order character, list, paragraph, section, table, so a name
        // shared by two enums resolves to the first; Alignment and caption names are not matched
        // in this way.
        for (Styles.character value : Styles.character.values())
        {
            if (value.name().equals(key))
            {
                return Messages.getString("Styles.character." + key);
            }
        }

        for (Styles.list value : Styles.list.values())
        {
            if (value.name().equals(key))
            {
                return Messages.getString("Styles.list." + key);
            }
        }

        for (Styles.paragraph value : Styles.paragraph.values())
        {
            if (value.name().equals(key))
            {
                return Messages.getString("Styles.paragraph." + key);
            }
        }

        for (Styles.section value : Styles.section.values())
        {
            if (value.name().equals(key))
            {
                return Messages.getString("Styles.section." + key);
            }
        }

        for (Styles.table value : Styles.table.values())
        {
            if (value.name().equals(key))
            {
                return Messages.getString("Styles.table." + key);
            }
        }

        // A null key is not an instance of any enum and matches no name, so it reaches this call
        // and throws NullPointerException.
        return key.toString();
    }

    public void addListener(ILabelProviderListener arg0)
    {
    }

    public void dispose()
    {
    }

    /**
     * Returning false tells the viewer that no property change affects the label.
     */
    public boolean isLabelProperty(Object arg0, String arg1)
    {
        return false;
    }

    public void removeListener(ILabelProviderListener arg0)
    {
    }

}
