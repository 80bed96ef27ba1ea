package cl.cursor.maccabiah.models;

//  {
//      "nombre": "Venezuela",
//      "sigla": "VEN"
//  },
//
public class Pais {
    /**
     * Country name and its code, as in the JSON sample above.
     */
    public String nombre;
    public String sigla;
}
