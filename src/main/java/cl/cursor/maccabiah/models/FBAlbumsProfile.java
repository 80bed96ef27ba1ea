/*
 * Maps one page of a profile's album list: each album's id, name, cover photo id and creation
 * time, with paging data. toString prints the whole page, including every album through
 * AlbumName's override.
 */
package cl.cursor.maccabiah.models;

import java.util.ArrayList;

public class FBAlbumsProfile {

    public ArrayList<AlbumName> data;
    public FBPaging paging;

    public static class AlbumName{
        public String id;
        public String name;
        public String cover_photo;
        public String created_time;

        @Override
        public String toString() {
            return "AlbumName [id=" + id + ", name=" + name + ", cover_photo=" + cover_photo + ", created_time="
                    + created_time + "]";
        }

    }

    @Override
    public String toString() {
        return "FBAlbumsProfile [data=" + data + ", paging=" + paging + "]";
    }
}
