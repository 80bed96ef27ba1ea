/*
 * One match result for search results: sport, type, category, sex and date, with each
 * participant's place, name, country and result, tagged as RESULTADO.
 */
package cl.cursor.maccabiah.models;

import java.util.ArrayList;
import java.util.List;

public class Resultado implements BusquedaGeneral.BusquedaInterface{
    public String fecha;
    public String deporteNombre;
    public String deporteTipo;
    public String categoriaEncuentro;
    public String tipoEncuentro;
    /**
     * Starts as an empty list rather than null unless it is replaced.
     */
    public List<Participante> participantes = new ArrayList<>();
    public String sexoEncuentro;

    public static class Participante{
        public Integer lugar;
        public String nombre;
        public String pais;
        public String resultado;
    }

    @Override
    public BusquedaGeneral.BusquedaTipo getTipoResultadoBusqueda() {
        return BusquedaGeneral.BusquedaTipo.RESULTADO;
    }
}
