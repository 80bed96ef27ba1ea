/*
 * Login reply: whether login succeeded, plus the user's code, id and email.
 */
package cl.cursor.maccabiah.models;

public class LoginResponse {

    public boolean logged;

    public Usuario user;

    public static class Usuario{
        public String regCode;
        public long id;
        public String email;
    }

}
