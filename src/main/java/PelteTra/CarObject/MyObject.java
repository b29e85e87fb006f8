/*
 * Holds a rectangle with centre (x, y), heading alpha in degrees and size s_x by s_y. GetAllPoint
 * returns its four corners rotated about the centre. paint draws it rotated about the centre
 * shifted by offset, either as a green box or as an optional image scaled to the same size.
 */
package PelteTra.CarObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class MyObject {
	public double x;
	public double y;
	public double alpha;
	public double s_x, s_y;
	BufferedImage img =null;
	public Point2D.Double offset = new Point2D.Double(0, 0);
	public MyObject(double x, double y, double alpha, double s_x, double s_y) {
		this.s_x = s_x;
		this.s_y = s_y;
		Update(alpha, x, y);
	}
	public void Update(double alpha, double x, double y) {
		this.alpha = alpha;
		this.x = x;
		this.y = y;
	}
	public void SetImage(String fname) {
		try{
			img = ImageIO.read(new File(fname));
			// Rescales width to keep the image's aspect ratio at height s_y: a 200x100 image with
			// s_y=40 gives s_x=80. Read errors are swallowed and leave img null, so paint falls
			// back to the rectangle.
			s_x = img.getWidth()*s_y/img.getHeight();
		}catch(Exception e) {}
	}
	public void SetOffset(Point2D.Double offset) {
		this.offset = offset;
	}
	/**
	 * Corners come from the unrotated box around (x, y) rotated about that centre. Unlike paint,
	 * this does not apply offset.
	 */
	public Point2D[] GetAllPoint() {
		AffineTransform at=new AffineTransform();
		at.setToRotation(Math.toRadians(alpha),x,y);
		return new Point2D[] {
			at.transform(new Point2D.Double(x-s_x/2, y-s_y/2), new Point2D.Double()),
			at.transform(new Point2D.Double(x-s_x/2, y+s_y/2), new Point2D.Double()),
			at.transform(new Point2D.Double(x+s_x/2, y-s_y/2), new Point2D.Double()),
			at.transform(new Point2D.Double(x+s_x/2, y+s_y/2), new Point2D.Double()),
		}; 
	}
	public void paint(Graphics2D figure) {
		AffineTransform at=new AffineTransform();
		at.setToRotation(Math.toRadians(alpha),x + offset.x,y + offset.y);
		figure.setTransform(at);
		figure.setColor(Color.GREEN);
		if(img == null) {
			figure.fillRect((int)(x + offset.x - s_x / 2),(int)(y + offset.y - s_y / 2),(int)s_x,(int)s_y);
		}
		else {
			figure.drawImage(img, (int)(x + offset.x - s_x / 2),(int)(y + offset.y - s_y / 2),(int)s_x,(int)s_y, null);
		}
		// Resets to identity so later drawing on the same Graphics2D is not rotated.
		figure.setTransform(new AffineTransform());
	}
}
