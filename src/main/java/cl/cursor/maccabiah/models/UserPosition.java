/*
 * A user's id, email and map position as latitude and longitude.
 */
package cl.cursor.maccabiah.models;

public class UserPosition {
    public double lat;
    public double lng;
    public long id;
    public String email;
}
