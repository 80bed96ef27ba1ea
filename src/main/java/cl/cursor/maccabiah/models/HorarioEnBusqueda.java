/*
 * One flat schedule row for search results, giving sport, category, match type, sex, date, time
 * span and place, and tagged as HORARIO.
 */
package cl.cursor.maccabiah.models;

public class HorarioEnBusqueda implements BusquedaGeneral.BusquedaInterface{

    public String deporteNombre;
    public String deporteCategoria;
    public String tipoEncuentro;
    public String sexo;
    public String fecha;
    public String horaInicio;
    public String horaTermino;
    public String lugar;

    @Override
    public BusquedaGeneral.BusquedaTipo getTipoResultadoBusqueda() {
        return BusquedaGeneral.BusquedaTipo.HORARIO;
    }
}
