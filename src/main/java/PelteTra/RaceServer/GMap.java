/*
 * Draws a Map's character grid as square coloured blocks, scaled to fit and centred in a given
 * rectangle. ResetMap stores the map, picks the block size and sets the panel bounds. paint then
 * walks every cell, picks colours by the cell character and draws the cell through paintBlock.
 */
package PelteTra.RaceServer;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

class GMap extends JPanel {
	Map _map; // processing map
	public int size = 1; // block's size (default size = 1)
	public int b_no = 1;

	public GMap(Map _map, int x, int y, int xl, int yl) {
		ResetMap(_map, x, y, xl, yl);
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
		// The panel is centred in the rectangle: with the numbers above, the grid is 600x400, so
		// it moves down by (600-400)/2 = 100.
		setBounds(x + (xl - x_l) / 2, y + (yl - y_l) / 2, x_l, y_l);
	}

	private void paintBlock(Graphics figure, int x, int y, Color c1, Color c2) {
		// Each map cell is drawn as a b_no by b_no tile of blocks, which is one block at the
		// default of 1.
		for (int i = 0; i < b_no; i++) {
			for (int j = 0; j < b_no; j++) {
				figure.setColor(c1);
				figure.fillRect(x + j * size, y + i * size, size, size);

				figure.setColor(c2);
				// The outline sits 1 px inside the fill, so it is only visible when c2 differs
				// from c1. In paint that happens only for '1'.
				figure.drawRect(x + j * size + 1, y + i * size + 1, size - 2,
						size - 2);
			}
		}
	}

	public void paint(Graphics g) {
		for (int i = 0; i < _map.map.length; i++) {
			for (int j = 0; j < _map.map[i].length(); j++) {
				char cmap = _map.map[i].charAt(j);
				int x = j * size * b_no;
				int y = i * size * b_no;
				if (cmap == '0') {
					paintBlock(g, x, y, Color.LIGHT_GRAY, Color.LIGHT_GRAY);
				} else if (cmap == '1') {
					paintBlock(g, x, y, Color.DARK_GRAY, Color.GRAY);
				} else if (cmap == '2') {
					paintBlock(g, x, y, Color.YELLOW, Color.YELLOW);
				} else if (cmap == '3') {
					paintBlock(g, x, y, Color.CYAN, Color.CYAN);
				} else if (cmap == '4') {
					paintBlock(g, x, y, Color.ORANGE, Color.ORANGE);
				} else if (cmap == 'S') {
					paintBlock(g, x, y, Color.BLUE, Color.BLUE);
				} else if (cmap == 'G') {
					paintBlock(g, x, y, Color.RED, Color.RED);
				} else {
					paintBlock(g, x, y, Color.MAGENTA, Color.MAGENTA);
				}
			}
		}
	}
}
