/*
 * Models a car's speed and heading per tick. Go, Stop and Back each first adjust speed dr by step
 * a within limits, then move x and y along heading alpha, which is given in degrees.
 */
package PelteTra.CarObject;

public class Car extends MyObject {
	public double a = 0.2;
	public double maxdr = 5;
	public double maxbdr = 1;
	public double d_alpha = 3;
	public double dr = 0;
	public Car(double x, double y, double alpha, double s_x, double s_y) {
		super(x, y, alpha, s_x, s_y);
		this.SetDr(0);
	}
	public void SetDalpha(double d_alpha) {
		this.d_alpha = d_alpha;
	}
	public void SetDr(double dr) {
		this.dr = dr;
	}
	public void Seta(double a) {
		this.a = a;
	}
	public void SetMaxdr(double maxdr) {
		this.maxdr = maxdr;
	}
	public void SetMaxBdr(double maxbdr) {
		this.maxbdr = maxbdr;
	}
	public void TurnLeft() {
		alpha -= d_alpha;
	}
	public void TurnRight() {
		alpha += d_alpha;
	}
	/**
	 * Speeds up by a while below maxdr. For example, with a=0.2 and maxdr=5, dr goes 4.8 then 5.0,
	 * and after that it is held at 5.
	 */
	public void Go() {
		if (dr < maxdr) {
			dr += a;
		}
		else {
			dr = maxdr;
		}
		x = x + dr * Math.cos(alpha * Math.PI / 180);
		y = y + dr * Math.sin(alpha * Math.PI / 180);
	}
	public void Stop() {
		// Brings speed toward zero by a from either sign. Once dr is within a of zero, it is set
		// to 0 so it cannot cross past zero.
		if (dr > a) {
			dr -= a;
		}
		else if (dr < -a) {
			dr += a;
		}
		else {
			dr = 0;
		}
		x = x + dr * Math.cos(alpha * Math.PI / 180);
		y = y + dr * Math.sin(alpha * Math.PI / 180);
	}
	public void Back() {
		// Reverse speed grows by a until it reaches -maxbdr, where it is held.
		if (dr > -maxbdr) {
			dr -= a;
		}
		else {
			dr = -maxbdr;
		}
		x = x + dr * Math.cos(alpha * Math.PI / 180);
		y = y + dr * Math.sin(alpha * Math.PI / 180);
	}
}
