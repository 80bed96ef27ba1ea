/*
 * Models a sport's schedule as a tree: a sport holds categories, and each category holds separate
 * men's and women's event lists with date, time span, place and participants. The toString methods
 * nest, so printing a BusquedaHorario prints every category and then every event inside it.
 */
package cl.cursor.maccabiah.models;

import java.util.ArrayList;
import java.util.List;

public class BusquedaHorario {
    public String deporteNombre;
    public String deporteTipo;

    public List<ItemCategoria> categorias;

    public static class ItemCategoria {
        public String deporteNombre;
        public String categoria;
        public List<ItemEvento> eventos_hombre;
        public List<ItemEvento> eventos_mujer;

        @Override
        public String toString() {
            return "ItemCategoria [categoria=" + categoria + ", eventos_hombre=" + eventos_hombre + ", eventos_mujer="
                    + eventos_mujer + "]";
        }
    }

    @Override
    public String toString() {
        return "BusquedaHorario [deporteNombre=" + deporteNombre + ", deporteTipo=" + deporteTipo + ", categorias=" + categorias + "]";
    }

    public static class ItemEvento {
        public String fecha;
        public String horaInicio;
        public String horaTermino;
        /**
         * Starts as an empty list, so events without participants can be iterated without a null
         * check; the other lists in this file start null unless set.
         */
        public List<String> participantes = new ArrayList<>();
        public String lugar;
        public String tipo;
        public String deporteNombre;

        @Override
        public String toString() {
            return "ItemEvento [fecha=" + fecha + ", horaInicio=" + horaInicio + ", horaTermino=" + horaTermino + ", participantes="
                    + participantes + ", lugar=" + lugar + ", tipo=" + tipo + "]";
        }
    }

}
