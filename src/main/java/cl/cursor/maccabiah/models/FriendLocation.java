package cl.cursor.maccabiah.models;

/*
*
 {
  "lat": 0,
  "id": 0,
  "lng": 0,
  "email": "string"
}*/

public class FriendLocation {

    /**
     * Same fields as UserPosition; a missing coordinate reads as 0.
     */
    public double lat;
    public double lng;
    public long id;
    public String email;
}
