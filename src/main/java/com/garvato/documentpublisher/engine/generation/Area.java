package com.garvato.documentpublisher.engine.generation;

/**
 * A clickable rectangle of a picture, from (x1, y1) to (x2, y2) in pixels, named after the
 * element it shows and linking to that element's bookmark.
 */
public class Area
{
    private String name;
    private String link;
    private int x1;
    private int y1;
    private int x2;
    private int y2;

    public Area(String name, String link, int x1, int y1, int x2, int y2)
    {
        this.name = name;
        this.link = link;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public String getName()
    {
        return this.name;
    }

    public String getLink()
    {
        return this.link;
    }

    public int getX1()
    {
        return this.x1;
    }

    public void setX1(int x1)
    {
        this.x1 = x1;
    }

    public int getY1()
    {
        return this.y1;
    }

    public void setY1(int y1)
    {
        this.y1 = y1;
    }

    public int getX2()
    {
        return this.x2;
    }

    public void setX2(int x2)
    {
        this.x2 = x2;
    }

    public int getY2()
    {
        return this.y2;
    }

    public void setY2(int y2)
    {
        this.y2 = y2;
    }
}
