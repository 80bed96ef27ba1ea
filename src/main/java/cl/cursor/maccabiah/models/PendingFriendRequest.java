/*
 * An incoming friend request, given by id and email, reported as PENDING.
 */
package cl.cursor.maccabiah.models;

public class PendingFriendRequest implements FriendInterface{
    public long id;
    public String email;

    @Override
    public ItemType getType() {
        return ItemType.PENDING;
    }
}
