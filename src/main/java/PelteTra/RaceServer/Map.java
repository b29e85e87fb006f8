/*
 * Holds a race map as rows of characters and builds it either as a random maze or from a
 * comma-separated line. The generating constructor walls the border, grows walls inward from even
 * border points with stretch until no seed is left, and marks S at (1,1) and G at the opposite
 * inner corner. It then adds 2x2 patches of '2' and '3' on open cells through AddRandomArea and
 * AddArea. Conv2String writes the name and then each row, separated by commas, which is the layout
 * the String constructor splits.
 */
package PelteTra.RaceServer;

import java.awt.Point;
import java.util.Random;
import java.util.Vector;

class Map {
	public String Name;
	String[] map;

	public Map(int lx, int ly, String Name) {
		this.Name = Name;
		// generate maze here
		int[][] array = new int[ly][];
		// Cells on the outer edge start as 1 (wall) and all inner cells as 0 (open).
		for (int i = 0; i < ly; i++) {
			array[i] = new int[lx];
			for (int j = 0; j < lx; j++) {
				if (j == 0 || i == 0 || j == lx - 1 || i == ly - 1) {
					array[i][j] = 1;
				} else {
					array[i][j] = 0;
				}
			}
		}
		Vector<Point> stack = new Vector<Point>();
		// Seeds sit at even positions along each edge, leaving out those next to the corners: with
		// lx = 11 these are x = 2, 4, 6, 8 on the top and bottom rows.
		for (int i = 2; i < lx - 2; i += 2) {
			stack.add(new Point(i, 0));
			stack.add(new Point(i, ly - 1));
		}
		for (int i = 2; i < ly - 2; i += 2) {
			stack.add(new Point(0, i));
			stack.add(new Point(lx - 1, i));
		}
		Random rand = new Random();
		// Each stretch call removes its chosen seed and pushes every new wall end it reaches. Each
		// push turns an open cell into wall, so the stack always empties.
		while (stack.size() > 0) {
			int r = rand.nextInt(stack.size());
			Point point = stack.get(r);
			stretch(array, stack, point, rand);
		}
		// mark the start and goal zone
		this.map = new String[ly];
		for (int i = 0; i < array.length; i++) {
			this.map[i] = "";
			for (int j = 0; j < array[i].length; j++) {
				if (i == 1 && j == 1) {
					this.map[i] += 'S';
				} else if (i == ly - 2 && j == lx - 2) {
					this.map[i] += 'G';
				} else {
					// Adding the int to the String appends the digit '0' or '1'.
					this.map[i] += array[i][j];
				}
			}
		}
		// The number of patches grows with the map size: lx = 31 and ly = 21 give 52 / 10 = 5
		// patches of each kind.
		AddRandomArea('2', (lx + ly) / 10, 2);
		AddRandomArea('3', (lx + ly) / 10, 2);
	}

	private void AddRandomArea(char c, int number, int randomsize) {
		// Origins are drawn so that a full patch fits inside the map. The bound is clamped to 1
		// because nextInt needs a positive bound.
		int lx = this.map[0].length() - randomsize;
		if (lx < 1)
			lx = 1;
		int ly = this.map.length - randomsize;
		if (ly < 1)
			ly = 1;
		Random rand = new Random();
		for (int i = 0; i < number; i++) {
			AddArea(c, rand.nextInt(lx), rand.nextInt(ly), randomsize,
					randomsize);
		}
	}

	private void AddArea(char c, int x, int y, int rx, int ry) {
		int lx = this.map[0].length();
		int ly = this.map.length;
		char array[][] = new char[ly][];
		for (int i = 0; i < ly; i++) {
			array[i] = new char[lx];
			for (int j = 0; j < lx; j++) {
				array[i][j] = this.map[i].charAt(j);
				// Only '0' cells inside the rx by ry box change, so walls, S, G and earlier
				// patches keep their characters.
				if (array[i][j] == '0' && (i >= y && i < y + ry)
						&& (j >= x && j < x + rx))
					array[i][j] = c;
			}
		}
		for (int i = 0; i < array.length; i++) {
			this.map[i] = "";
			for (int j = 0; j < array[i].length; j++) {
				this.map[i] += array[i][j];
			}
		}
	}

	/**
	 * Starting at point, stretch picks random directions (0 left, 1 up, 2 right, 3 down) whose
	 * cell two steps away is inside the grid and still open. It walls that cell and the cell
	 * between, moves there, and stops when no direction is left.
	 */
	private void stretch(int[][] grid, Vector<Point> stack, Point point,
			Random rand) {
		int dirX[] = new int[4];
		dirX[0] = -1;
		dirX[2] = 1;
		int dirY[] = new int[4];
		dirY[1] = -1;
		dirY[3] = 1;
		int ly = grid.length;
		int lx = grid[0].length;

		int index = stack.indexOf(point);
		if (index > -1) {
			stack.remove(index);
		}

		boolean deadEnd = false;
		while (!deadEnd) {
			Vector<Integer> directions = new Vector<Integer>();
			for (int i = 0; i < 4; i++) {
				int tx = dirX[i] * 2 + point.x;
				int ty = dirY[i] * 2 + point.y;
				if ((tx >= 0 && tx < lx && ty >= 0 && ty < ly)
						&& (grid[ty][tx] == 0)) {
					directions.add(i);
				}
			}

			if (directions.size() == 0) {
				deadEnd = true;
			} else {
				int r = rand.nextInt(directions.size());
				int d = directions.get(r);

				int txl = dirX[d] * 2 + point.x;
				int tyl = dirY[d] * 2 + point.y;
				int txs = dirX[d] + point.x;
				int tys = dirY[d] + point.y;

				point = new Point(txl, tyl);
				stack.add(point);

				grid[tyl][txl] = 1;
				grid[tys][txs] = 1;
			}
		}
	}

	// convert string to map
	public Map(String s) {
		// The first field is the name and every later field is a row, so a comma inside a name
		// would shift the rows.
		String temp[] = s.split(",");
		this.Name = temp[0];
		this.map = new String[temp.length - 1];
		for (int i = 1; i < temp.length; i++) {
			this.map[i - 1] = temp[i];
		}
	}

	// convert map to string
	public String Conv2String() {
		// Name "A" with rows "111" and "1S1" becomes "A,111,1S1".
		String s = this.Name + ",";
		for (int i = 0; i < this.map.length; i++) {
			s += this.map[i];
			if (i < this.map.length - 1)
				s += ",";
		}
		return s;
	}
}
