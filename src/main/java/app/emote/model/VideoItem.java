/*
 * Plain holder pairing a saved video's file path with its title.
 */
package app.emote.model;

/**
 * A saved video: its file path and its title.
 */
public class VideoItem {

    public String path;
    public String name;
}
