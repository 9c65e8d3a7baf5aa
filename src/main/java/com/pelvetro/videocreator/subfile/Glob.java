/*
 * Holds shared static values and two helpers: getfile walks a directory tree depth-first,
 * collecting .mp3 or .mp4 files into the static fileList, and ratingDialog opens the app's store
 * page. fileList is never cleared here, so a caller must clear it before a new scan or results
 * accumulate; every call returns that same shared list.
 */
package com.pelvetro.videocreator.subfile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelvetro.videocreator.data.Album;

import java.io.File;
import java.util.ArrayList;

public class Glob
{
    public static int appID = 9;
    public static String app_link = "https://play.google.com/store/apps/details?id=bazukaapp.birthdayvideomaker";
    public static String acc_link = "";
    public static String app_name = "Video Creator";

    public static ArrayList<Album> fileList = new ArrayList<>();


    public static ArrayList<Album> getfile(File fpath, String direction, Context context)
    {
        File[] flist = fpath.listFiles();

        // listFiles returns null for a non-directory or on an I/O error; the list is then returned
        // unchanged.
        if(flist != null && flist.length > 0)
        {
            for(int i = 0; i < flist.length; i++)
            {
                if (flist[i].isDirectory())
                {
                    // The recursion adds into the same static fileList, so its return value is not
                    // needed here.
                    Glob.getfile(flist[i], direction, context);
                }
                else
                {
                    Album obj = new Album();

                    // Only "music" and "video" select files; any other direction, or null,
                    // collects nothing although the tree is still walked. The suffix match is
                    // case-sensitive, so ".MP3" is skipped.
                    if("music".equals(direction))
                    {
                        if (flist[i].getName().endsWith(".mp3"))
                        {
                            obj.strImagePath = flist[i].toString();
                            fileList.add(obj);
                        }
                    }
                    else if("video".equals(direction))
                    {
                        if (flist[i].getName().endsWith(".mp4"))
                        {
                            obj.strImagePath = flist[i].toString();
                            fileList.add(obj);
                        }
                    }

                }
            }
        }
        return fileList;
    }

    public static void ratingDialog(Activity activity)
    {
        String url = "market://details?id=com.pelvetro.videocreator";
        // If no installed app handles the market scheme, the web URL is opened instead.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.pelvetro.videocreator")));
        }
    }

}
