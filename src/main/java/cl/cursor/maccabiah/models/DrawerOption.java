/*
 * Describes one navigation drawer entry: an icon resource, a title, an optional fragment to show,
 * and whether the row is normal or a profile row. Every constructor sets the row type, NORMAL
 * unless one is passed in. Only the three-argument fragment constructor sets the fragment, so the
 * other two leave it null until setFrg is called.
 */
package cl.cursor.maccabiah.models;

import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;

public class DrawerOption {

    private int imageIcon;
    private String title;
    private Fragment frg;
    private DrawerType tipo;

    public DrawerOption(@DrawableRes int imageIcon, String title, Fragment frg){
        this.imageIcon = imageIcon;
        this.title = title;
        this.frg = frg;
        tipo = DrawerType.NORMAL;
    }

    public DrawerOption(@DrawableRes int imageIcon, String title){
        this.imageIcon = imageIcon;
        this.title = title;
        tipo = DrawerType.NORMAL;
    }

    /**
     * Leaves the fragment null and lets the caller choose the row type.
     */
    public DrawerOption(@DrawableRes int imageIcon, String title, DrawerType tipo){
        this.imageIcon = imageIcon;
        this.title = title;
        this.tipo = tipo;
    }

    public int getImageIcon() {
        return imageIcon;
    }

    public void setImageIcon(@DrawableRes int imageIcon) {
        this.imageIcon = imageIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Fragment getFrg() {
        return frg;
    }

    public void setFrg(Fragment frg) {
        this.frg = frg;
    }

    public DrawerType getTipo() {
        return tipo;
    }

    public void setTipo(DrawerType tipo) {
        this.tipo = tipo;
    }

    public static enum DrawerType{
        NORMAL, PROFILE
    }

}
