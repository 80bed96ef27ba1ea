/*
 * Holds a user's friend data in three lists: pending requests, friend emails and sent requests.
 * Pending and sent entries report PENDING and SENDED, so they can share one list with other
 * FriendInterface rows.
 */
package cl.cursor.maccabiah.models;

import java.util.List;

public class FriendsRequests {

    public List<RequestPendiente> pendientes;
    public List<String> amigos;
    public List<RequestEnviadas> enviadas;

    public static class RequestEnviadas implements FriendInterface{
        public Boolean aceptada;
        public String email;
        public Long id;

        @Override
        public ItemType getType() {
            return ItemType.SENDED;
        }
    }

    public static class RequestPendiente implements FriendInterface{
        public String email;
        public Long id;

        @Override
        public ItemType getType() {
            return ItemType.PENDING;
        }
    }

}
