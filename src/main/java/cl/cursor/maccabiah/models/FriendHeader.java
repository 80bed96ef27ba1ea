/*
 * A titled section header that can sit both in the friends list and in the search results list,
 * reporting HEADER to each.
 */
package cl.cursor.maccabiah.models;

public class FriendHeader implements FriendInterface, BusquedaGeneral.BusquedaInterface{

    public String titulo;

    public FriendHeader(String titulo){
        this.titulo = titulo;
    }

    @Override
    public ItemType getType() {
        return ItemType.HEADER;
    }

    @Override
    public BusquedaGeneral.BusquedaTipo getTipoResultadoBusqueda() {
        return BusquedaGeneral.BusquedaTipo.HEADER;
    }
}
