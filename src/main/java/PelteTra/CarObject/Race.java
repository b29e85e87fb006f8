/*
 * Holds a track as rows of text, with a size, a b_no value and an offset starting at (0, 0).
 */
package PelteTra.CarObject;

import java.awt.geom.Point2D;

public class Race {
	public String[] map;
	public int size;
	public int b_no;
	public Point2D.Double offset = new Point2D.Double(0, 0);
	public Race(String[] map, int size, int b_no) {
		this.map = map;
		this.size = size;
		this.b_no = b_no;
	}
}
