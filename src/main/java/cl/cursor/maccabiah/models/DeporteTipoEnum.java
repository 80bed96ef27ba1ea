/*
 * Names whether a sport is played individually or as a team.
 */
package cl.cursor.maccabiah.models;

public enum DeporteTipoEnum {
    INDIVIDUAL, COLECTIVO;
}
