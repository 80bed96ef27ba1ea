/*
 * Holds search results as lists of schedules, news and results, plus the interface and kinds that
 * tag each mixed item.
 */
package cl.cursor.maccabiah.models;

import java.util.List;

public class BusquedaGeneral {


    public List<BusquedaHorario> horarios;
    public List<Noticia> noticias;
    public List<Resultado> resultados;


    public interface BusquedaInterface {
        BusquedaTipo getTipoResultadoBusqueda();
    }

    public enum BusquedaTipo{
        HORARIO, RESULTADO, NOTICIA, HEADER
    }

}
