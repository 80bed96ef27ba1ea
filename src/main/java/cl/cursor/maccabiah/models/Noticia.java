package cl.cursor.maccabiah.models;

/**
 * One news item. fecha comes as yyyy-MM-dd; imagen is a relative path on the news host or an
 * absolute URL.
 */
public class Noticia implements BusquedaGeneral.BusquedaInterface {
    public long id;
    public String titulo;
    public String texto;
    public String fecha;
    public String imagen;

    public String getTitulo() {
        return titulo;
    }

    public String getTexto() {
        return texto;
    }

    public String getFecha() {
        return fecha;
    }

    public String getImagen() {
        return imagen;
    }

    @Override
    public BusquedaGeneral.BusquedaTipo getTipoResultadoBusqueda() {
        return BusquedaGeneral.BusquedaTipo.NOTICIA;
    }
}
