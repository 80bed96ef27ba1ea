/*
 * Holds links to the next and previous pages, plus cursor values.
 */
package cl.cursor.maccabiah.models;

public class FBPaging {

    public String next;
    public String previous;

    public FBCursor cursors;

    public static class FBCursor{
        public String after;
        public String before;
    }

}
