/*
 * Paints a room's map grid block by block and then overlays each car as a coloured dot labelled
 * with its name. It keeps the room's car vector and Names array and starts a repaintThread with
 * itself when constructed. closethread only clears runn.
 */
package PelteTra.RaceServer;

import PelteTra.CarObject.Car;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JPanel;

class HideMap extends JPanel {
	Map _map; // processing map
	public int size = 1; // block's size (default size = 1)
	public int b_no = 1;
	Room room;
	Vector<Car> cars;
	String[] Names;
	/**
	 * The car at index i is painted with col[i] and Names[i], so both arrays need an entry for
	 * every car in cars.
	 */
	Color[] col = { Color.ORANGE, Color.PINK, Color.GREEN, Color.CYAN,
			Color.DARK_GRAY, Color.GRAY, Color.LIGHT_GRAY, Color.WHITE,
			Color.YELLOW, Color.RED };
	boolean runn;

	public HideMap(Room room, int x, int y, int xl, int yl) {
		this.room = room;
		this.runn = true;
		// This stores the room's vector itself, not a snapshot, so each paint sees the cars as
		// they are then.
		this.cars = this.room.carrace.RwC.cars;
		this.Names = this.room.Names;
		ResetMap(room.map, x, y, xl, yl);
		new repaintThread(this).start();
	}

	public void ResetMap(Map _map, int x, int y, int xl, int yl) {
		this._map = _map;
		// calculate block's size
		int tempx = xl / this._map.map[0].length();
		int tempy = yl / this._map.map.length;
		if (tempx > tempy) {
			size = tempy;
		} else {
			size = tempx;
		}
		// define position to paint map on JPanel
		int x_l = this._map.map[0].length() * size;
		int y_l = this._map.map.length * size;
		setBounds(x + (xl - x_l) / 2, y + (yl - y_l) / 2, x_l, y_l);
	}

	/**
	 * An empty Name draws a terrain block. Any other Name draws a car: its label 10 px up and to
	 * the left, and a 15 px dot centred on (x, y).
	 */
	private void paintBlock(Graphics figure, int x, int y, Color c1, Color c2,
			String Name) {
		if (Name.equals("")) {
			for (int i = 0; i < b_no; i++) {
				for (int j = 0; j < b_no; j++) {
					figure.setColor(c1);
					figure.fillRect(x + j * size, y + i * size, size, size);

					figure.setColor(c2);
					figure.drawRect(x + j * size + 1, y + i * size + 1,
							size - 2, size - 2);
				}
			}
		} else {
			figure.setColor(Color.WHITE);
			figure.drawString(Name, x - 10, y - 10);
			figure.setColor(c1);
			figure.fillOval(x - 7, y - 7, 15, 15);
		}
	}

	public void paint(Graphics g) {
		this.setBackground(Color.red);
		for (int i = 0; i < _map.map.length; i++) {
			for (int j = 0; j < _map.map[i].length(); j++) {
				char cmap = _map.map[i].charAt(j);
				int x = j * size * b_no;
				int y = i * size * b_no;
				if (cmap == '0') {
					paintBlock(g, x, y, Color.LIGHT_GRAY, Color.LIGHT_GRAY, "");
				} else if (cmap == '1') {
					paintBlock(g, x, y, Color.DARK_GRAY, Color.GRAY, "");
				} else if (cmap == '2') {
					paintBlock(g, x, y, Color.YELLOW, Color.YELLOW, "");
				} else if (cmap == '3') {
					paintBlock(g, x, y, Color.CYAN, Color.CYAN, "");
				} else if (cmap == '4') {
					paintBlock(g, x, y, Color.ORANGE, Color.ORANGE, "");
				} else if (cmap == 'S') {
					paintBlock(g, x, y, Color.BLUE, Color.BLUE, "");
				} else if (cmap == 'G') {
					paintBlock(g, x, y, Color.RED, Color.RED, "");
				} else {
					paintBlock(g, x, y, Color.MAGENTA, Color.MAGENTA, "");
				}
			}
		}
		for (int i = 0; i < this.cars.size(); i++) {
			// Car coordinates are scaled so that 200 units span one cell: x = 1000 with size 20
			// gives 1000 / 200 * 20 = 100 px.
			paintBlock(g, (int) (this.cars.get(i).x / 200 * size),
					(int) (this.cars.get(i).y / 200 * size), col[i],
					col[i], Names[i]);
		}
	}

	public void closethread() {
		// Only the flag changes here. The panel and its map stay as they are.
		runn = false;
	}
}
