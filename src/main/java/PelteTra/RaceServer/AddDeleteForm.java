/*
 * A class with no state or behaviour beyond a no-argument constructor.
 */
package PelteTra.RaceServer;

public class AddDeleteForm {
	public AddDeleteForm() {}
}
