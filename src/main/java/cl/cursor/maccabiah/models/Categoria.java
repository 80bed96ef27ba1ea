/*
 * Models a category that holds a list of named places, each with a latitude and longitude. Both
 * classes implement Serializable, so a Categoria can be written by Java serialization together
 * with its ArrayList of Detalle; if Detalle were not Serializable, serializing a Categoria would
 * throw NotSerializableException.
 */
package cl.cursor.maccabiah.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Categoria implements Serializable{
    public long id;
    public String nombrecategoria;
    /**
     * Declared as ArrayList, itself Serializable, rather than as List.
     */
    public ArrayList<Detalle> detalleCategoria;

    public Categoria(long id, String nombrecategoria, ArrayList<Detalle> detalleCategoria) {
        this.id = id;
        this.nombrecategoria = nombrecategoria;
        this.detalleCategoria = detalleCategoria;
    }

    public static class Detalle implements Serializable{
        public long id;
        public String nombredetalle;
        public double latitud;
        public double longitud;

        public Detalle(long id, String nombredetalle, double latitud, double longitud) {
            this.id = id;
            this.nombredetalle = nombredetalle;
            this.latitud = latitud;
            this.longitud = longitud;
        }

        @Override
        public String toString() {
            return "Detalle{" +
                    "id=" + id +
                    ", nombredetalle='" + nombredetalle + '\'' +
                    ", latitud=" + latitud +
                    ", longitud=" + longitud +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Embeds the list's own toString, which prints each Detalle through its override.
        return "Categoria{" +
                "id=" + id +
                ", nombrecategoria='" + nombrecategoria + '\'' +
                ", detalleCategoria=" + detalleCategoria +
                '}';
    }
}
