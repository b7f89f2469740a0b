package com.garvato.documentpublisher.engine.generation;

/**
 * Style vocabulary shared by the writers. Each constant is the identifier of a style of the
 * stylesheets (the Word style name without spaces, hyphens and accents), so the writers pass
 * toString() on as a style or class name.
 */
public class Styles
{
    public static enum paragraph
    {
        Normal, Texte, Textedebulles, Paragraphedeliste, Sansinterligne, Soustitre, Custom
    }

    public static enum character
    {
        None, Policepardfaut, Emphaseple, Accentuation, lev, Custom
    }

    /**
     * Heading levels: the trailing number is the level. Titre styles are numbered headings,
     * Section styles unnumbered ones.
     */
    public static enum section
    {
        Titre1, Titre2, Titre3, Titre4, Titre5, Titre6, Titre7, Titre8, Titre9,
        Section1, Section2, Section3, Section4, Section5, Section6, Section7, Section8, Section9,
        Custom
    }

    public static enum table
    {
        TrameclaireAccent1, ListeclaireAccent1, Tramemoyenne1Accent1
    }

    public static enum list
    {
        Number, Bullet, Check, Custom
    }

    /**
     * Styles of the paragraph holding a picture; the names are paragraph names, so that the
     * deprecated paragraph forms map onto them.
     */
    public static enum diagram
    {
        Normal, Sansinterligne, Custom
    }

    public static enum caption
    {
        Legende
    }

    public static enum Alignment
    {
        NONE, LEFT, CENTER, RIGHT, BOTH
    }
}
