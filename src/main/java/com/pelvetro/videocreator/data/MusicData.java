package com.pelvetro.videocreator.data;

import java.io.Serializable;

/**
 * One audio track: its file path, names and duration in milliseconds.
 */
public class MusicData implements Serializable {
    public String track_data;
    public String track_displayName;
    public String artist_name;
    public long track_duration;
    public String track_Title;
}
