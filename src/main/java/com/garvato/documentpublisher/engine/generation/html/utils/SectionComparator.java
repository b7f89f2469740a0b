/*
 * Orders section styles by the trailing number in their string form, so a style ending in 1 sorts
 * before one ending in 2.
 */
package com.garvato.documentpublisher.engine.generation.html.utils;

import com.garvato.documentpublisher.engine.generation.Styles;

import java.util.Comparator;

public class SectionComparator implements Comparator<Styles.section>
{
    public int compare(Styles.section sect1, Styles.section sect2)
    {
        // Negative when sect1 has the lower trailing number, so shallower levels sort first.
        return ordinal(sect1) - ordinal(sect2);
    }

    public static int ordinal(Styles.section sect)
    {
        // Strip leading characters until only the trailing number remains
        String s = sect.toString();
        // Drops one leading character per pass until only digits remain; for "h3" this leaves "3",
        // and a string with no trailing digits shrinks to empty.
        while (s.length() > 0 && !s.matches("^[0-9]+$"))
        {
            s = s.substring(1);
        }

        try
        {
            int res = Integer.parseInt(s);
            if (res < 0)
            {
                return 0;
            }
            // Turns the number into a zero-based level, so "h3" gives 2.
            return res - 1;
        }
        catch (NumberFormatException nfe)
        {
        }

        // An empty remainder fails to parse, so styles without a trailing number count as level 0.
        return 0;
    }
}
