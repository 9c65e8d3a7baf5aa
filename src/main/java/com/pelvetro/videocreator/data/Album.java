/*
 * Mutable data holder for one album's id, cover id, image path, name and duration.
 */
package com.pelvetro.videocreator.data;

public class Album {
    public String id;
    public long coverId;
    public String strImagePath;
    public String name;
    public String duration;

}
