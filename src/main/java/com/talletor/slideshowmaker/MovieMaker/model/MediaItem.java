/*
 * Holds one picked item's content URI as a string, which PhotoSelection parses and resolves to a
 * file path.
 */
package com.talletor.slideshowmaker.MovieMaker.model;

public class MediaItem {
    public String uri;
}
