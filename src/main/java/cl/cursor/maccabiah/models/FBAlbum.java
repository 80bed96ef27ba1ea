/*
 * Maps one page of an album's photo list: each photo's size, thumbnail and source, plus paging
 * data for neighbouring pages.
 */
package cl.cursor.maccabiah.models;

import java.io.Serializable;
import java.util.ArrayList;

public class FBAlbum {

    public ArrayList<Photo> data;
    public FBPaging paging;

    public static class Photo implements Serializable {
        public String id;
        public String created_time;

        public Integer height;
        public Integer width;
        public String picture;

        public String source;

    }

}
