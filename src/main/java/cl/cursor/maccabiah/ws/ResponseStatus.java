/*
 * Server reply with a status flag and message; a status missing from the reply stays null.
 */
package cl.cursor.maccabiah.ws;

public class ResponseStatus{
	
	public Boolean status;
	public String msg;
	
	@Override
	public String toString() {
		return "ResponseStatus [status=" + status + ", msg=" + msg + "]";
	}
}
