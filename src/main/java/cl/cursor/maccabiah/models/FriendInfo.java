/*
 * A friend row identified by email, reporting FRIEND as its item type.
 */
package cl.cursor.maccabiah.models;

public class FriendInfo implements FriendInterface{

    public String email;

    @Override
    public ItemType getType() {
        return ItemType.FRIEND;
    }

    public FriendInfo(String email){
        this.email = email;
    }
}
