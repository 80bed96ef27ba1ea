/*
 * Registration reply: a message and whether registration succeeded.
 */
package cl.cursor.maccabiah.models;

public class RegistroResponse {

    public String msg;
    public boolean registered;

}
