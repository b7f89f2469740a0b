package com.garvato.documentpublisher.engine.generation;

import java.util.ArrayList;
import java.util.List;

/**
 * The clickable map of a picture: a name, used to bind the picture to its map, and its areas.
 */
public class ElementMap
{
    private String name;
    private List<Area> areas = new ArrayList<Area>();

    public ElementMap(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return this.name;
    }

    public List<Area> getAreas()
    {
        return this.areas;
    }
}
