package cl.cursor.maccabiah.models;

// {
// "nombre": "ATLETISMO - MASCULINO",
// "id": 1,
// "categoria": "ATLETISMO"
// },
//
public class Deporte {
    /**
     * Field names follow the JSON keys in the sample above.
     */
    public long id;
    public String nombre;
    public String categoria;
}
