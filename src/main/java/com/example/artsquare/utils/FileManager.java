/*
 * Lists the audio files that the media store holds on external storage as Music entries with a
 * title and file path, sorted by title. One shared instance is kept, and it holds the application
 * context, so passing an activity to getInstance does not keep that activity alive.
 */
package com.example.artsquare.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.example.artsquare.bean.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio files on the device, as listed by the media store.
 */
public class FileManager {
    private static FileManager instance;
    private final Context context;

    private FileManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FileManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileManager(context);
        }
        return instance;
    }

    /** Each audio file's title and path, by title. */
    public List<Music> getMusics() {
        List<Music> musics = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Media.TITLE)) {
            // The null check covers a query that returns no cursor, which gives an empty list.
            // Column indexes 0 and 1 follow the order of the projection, title and then path, and
            // the cursor is closed by the try block.
            while (cursor != null && cursor.moveToNext()) {
                Music music = new Music();
                music.setName(cursor.getString(0));
                music.setPath(cursor.getString(1));
                musics.add(music);
            }
        }
        return musics;
    }
}
