package cl.cursor.maccabiah.models;

//  {
//      "bronce": 0,
//      "oro": 0,
//      "pais": "Sudafrica",
//      "paisSigla": "RSA",
//      "plata": 1,
//      "position": 1,
//      "total": 1
//  },
//
public class Medallero {
    public String pais;
    public String paisSigla;
    /**
     * Boxed counts stay null when a key is missing; unboxing them then throws.
     */
    public Integer bronce;
    public Integer oro;
    public Integer plata;
    public Integer total;
    public Integer position;
}
