/*
 * Lets list items report which kind of row they are.
 */
package cl.cursor.maccabiah.models;

public interface FriendInterface {

    ItemType getType();

    public enum ItemType{
        PENDING, FRIEND, SENDED, HEADER
    }

}
