/*
 * Builds a race from a map of row strings, places cars on start tiles, and serves that state to
 * clients as colon-separated text. It applies movement commands to one selected car, Ccar. Each
 * movement method saves the car's values, moves it through Car, then asks CheckWallTouch whether
 * the new pose touches a '1' tile, leaves the map or, unless toPene is set, overlaps another car,
 * and puts the saved values back if so. Tile '2' slows a Go step and tile '3' reverses turning.
 * The movement and string methods are synchronized on this object, so a position string never sees
 * a move half applied.
 */
package PelteTra.RaceServer;

import PelteTra.CarObject.Car;
import PelteTra.CarObject.Race;

import java.awt.geom.Point2D;
import java.util.Vector;

public class RaceWithMultCar_Server{
	Race race;	
	Vector<Car> cars;
	/**
	 * The car every movement command acts on; the constructor leaves it on the last car placed,
	 * and SetNextControlCar changes it.
	 */
	Car Ccar;
	/**
	 * When true, CheckWallTouch skips the car-to-car overlap test, so cars may overlap; only
	 * settoPene sets it.
	 */
	boolean toPene;
	public RaceWithMultCar_Server(int size, int b_no,int Max_num_car, int num_car, double car_s_x, double car_s_y, String[] map) {		
		race = new Race(map,size,b_no);
		// Ko de dam
		toPene = false;
		// Caps the speed vector's length at size*b_no/Max_num_car, an int division, keeping its
		// direction: with size 10, b_no 4 and Max_num_car 3 the cap is 13, so (30,40) of length 50
		// becomes (7.8,10.4). Max_num_car must not be zero.
		double l = Math.sqrt(car_s_x*car_s_x + car_s_y*car_s_y);
		if (l>size*b_no/Max_num_car){
			car_s_x*=(size*b_no/Max_num_car)/l;
			car_s_y*=(size*b_no/Max_num_car)/l;
		}
		cars  = new Vector<Car>();
		// Every row holding an 'S' gets num_car cars at its first 'S' only; the break ends the
		// column scan for that row, not the row loop.
		for (int i=0; i<race.map.length;i++){
			for (int j=0;j<race.map[i].length();j++){
				char cmap = race.map[i].charAt(j);
				if (cmap == 'S'){
					for (int k=0;k<num_car;k++) {					
						// Cars share the tile's centre x and are spread evenly down the tile: with
						// num_car 2, a tile 40 wide and row 1, y is 50 and then 70.
						int x = (int) ((j+0.5)*size*b_no);
						int y = (int)((i+(0.5+k)/num_car)*size*b_no);
						Car car = new Car(x, y, 0, car_s_x, car_s_y);
						cars.add(car);	
						car.SetOffset(race.offset);
						Ccar = car;
					}
					break;
				}
			}
		}
	}
	
	public void settoPene(){
		toPene = true;
	}
	/**
	 * Gives the map's shape without its contents: the row count, one all-'?' row per map row as
	 * wide as row 0, then size, b_no, car count and the first car's speed, each ending in ':'. For
	 * 2 rows of width 3 it starts "2:???:???:". It needs at least one car.
	 */
	public synchronized String InitConv2String(){		
		String msg = "";
		msg = msg + race.map.length + ":";
		String temp = "";
		for (int j=0;j<race.map[0].length();j++)
			temp = temp+"?";
		for (int i=0;i<race.map.length;i++){
			msg = msg + temp + ":";
		}
		msg = msg+race.size+":";
		msg = msg+race.b_no+":";
		msg = msg+cars.size()+":";
		msg = msg + cars.get(0).s_x+":"+cars.get(0).s_y +":";
		return msg;
	}
	/**
	 * Lists the 9 tiles around the given car's tile, each followed by ':'. The outer loop steps x,
	 * so the left column comes first, and a tile off the map is sent as '?'.
	 */
	public synchronized String GetMap(int car){
		String msg="";
		for (int i=-1;i<=1;i++)
			for (int j=-1;j<=1;j++){
				int x = (int)(cars.get(car).x/(race.b_no*race.size)) +i;
				int y = (int)(cars.get(car).y/(race.b_no*race.size)) +j;
				if (y<0||y>=race.map.length||x<0||x>=race.map[y].length())
					msg += "?:";				
				else
					msg = msg + race.map[y].charAt(x) +":";
			}
		return msg;		
	}
	/**
	 * Sends alpha, x and y of every car in list order, then the 3x3 tile view around the car at
	 * index car.
	 */
	public synchronized String CarPosConv2String(int car){
		String msg = "";
		for (int i=0;i<cars.size();i++){
			msg = msg+cars.get(i).alpha +":";
			msg = msg+cars.get(i).x +":";
			msg = msg + cars.get(i).y +":";
		}
		msg = msg + GetMap(car);
		return msg;
	}
	public void SetNextControlCar(int i){
		// The index wraps, so 5 with 3 cars selects car 2.
		i = i%cars.size();
		Ccar = cars.get(i);
	}
	/**
	 * Returns false when any point of c2 lies inside the area spanned from c1's point 0 along its
	 * points 1 and 2, and true otherwise. It tests only c2's points, so callers run it both ways
	 * round.
	 */
	Boolean CheckCarTouch(Car c1,Car c2){
		Point2D[] ps1 = c1.GetAllPoint();
		
		double x1 = ps1[1].getX()-ps1[0].getX();
		double y1 = ps1[1].getY()-ps1[0].getY();
		
		double x2 = ps1[2].getX()-ps1[0].getX();
		double y2 = ps1[2].getY()-ps1[0].getY();
		
		Point2D[] ps2= c2.GetAllPoint();
		
		for(int i=0;i<ps2.length;i++){
			double x = ps2[i].getX()-ps1[0].getX();
			double y = ps2[i].getY()-ps1[0].getY();
		
			// A point is inside when its projection on each edge lies between 0 and that edge's
			// squared length: with p0 (0,0), p1 (4,0), p2 (0,2), point (1,1) gives 4 in [0,16] and
			// 2 in [0,4], so false.
			if ( x*x1+y*y1>=0 && x*x1+y*y1<=x1*x1+y1*y1){
				if (x*x2+y*y2>=0 && x*x2+y*y2<=x2*x2+y2*y2)
					return false;
			}
		}	
		return true;
		
		
	}
		
	
	/**
	 * True means the pose is allowed. It is false if any point lies on a '1' tile, lies outside
	 * the map so the lookup throws, or, while toPene is false, overlaps another car.
	 */
	Boolean CheckWallTouch(Car now){
		Point2D[] ps = now.GetAllPoint();
		try{
			for (int k=0;k<ps.length;k++){
				int i = (int)(ps[k].getY()/(race.b_no*race.size));
				int j = (int)(ps[k].getX()/(race.b_no*race.size));
				if (race.map[i].charAt(j) == '1')
					return false;
			}
			
		}
		catch(Exception e){
			return false;
		}
		if (!toPene){
			for (int i=0;i<cars.size();i++){
				// Compared by reference, so the car is not tested against itself.
				if (cars.get(i) != now)
					if (!(CheckCarTouch(now,cars.get(i))&&CheckCarTouch(cars.get(i), now)))
							return false;
			}
		}
		return true;
	}
	Point2D tinhTT(Point2D A, Point2D B){
		// Tim trung diem doan thang AB
		return new Point2D.Double(
				(A.getX()+B.getX())/2,  
				(A.getY()+B.getY())/2
				);
	}
	/**
	 * Samples the midpoint of point 0 and the middle-indexed point, and returns false when it lies
	 * on a '2' tile or off the map.
	 */
	Boolean CheckSlowArea(Car now){
		Point2D[] ps = now.GetAllPoint();
		try{
				Point2D tmp = tinhTT(ps[0],ps[ps.length/2]);
				int i = (int)(tmp.getY()/(race.b_no*race.size));
				int j = (int)(tmp.getX()/(race.b_no*race.size));
				if (race.map[i].charAt(j) == '2')
					return false;			
		}
		catch(Exception e){
			return false;
		}		
		return true;
	}
	
	
	
	/**
	 * Same midpoint test as CheckSlowArea, for tile '3'.
	 */
	Boolean CheckSlideArea(Car now){
		Point2D[] ps = now.GetAllPoint();
		try{
			Point2D tmp = tinhTT(ps[0],ps[ps.length/2]);
			int i = (int)(tmp.getY()/(race.b_no*race.size));
			int j = (int)(tmp.getX()/(race.b_no*race.size));
			if (race.map[i].charAt(j) == '3')
				return false;
			}
			catch(Exception e){
				return false;
			}
		return true;
	}
	
	
	
	
	
	
	
	
	
	
		
	
	/**
	 * Looks at Ccar only and returns true as soon as one point is off a 'G' tile; it returns false
	 * when every point is on 'G' or a point is off the map.
	 */
	Boolean CheckGoalArea(){
		Point2D[] ps = Ccar.GetAllPoint();

		try{
			for (int k=0;k<ps.length;k++){
				int i = (int)(ps[k].getY()/(race.b_no*race.size));
				int j = (int)(ps[k].getX()/(race.b_no*race.size));
				if (race.map[i].charAt(j) != 'G')
					return true;
			}
		}
		catch(Exception e){
			return false;
		}
		return false;
	}
		
	/**
	 * On a '3' tile the car turns right instead. If the new angle fails CheckWallTouch, only alpha
	 * is put back.
	 */
	public synchronized void TurnLeft(){		
		double temp = Ccar.alpha;
		if (!CheckSlideArea(Ccar))			
			Ccar.TurnRight();
		else
		Ccar.TurnLeft();
		if (!CheckWallTouch(Ccar)){
			Ccar.alpha = temp;
		}
	}
	
	/**
	 * Mirror of TurnLeft: on a '3' tile the car turns left.
	 */
	public synchronized void TurnRight(){
		
		double temp = Ccar.alpha;
		if (!CheckSlideArea(Ccar))
			Ccar.TurnLeft();
		else
		Ccar.TurnRight();
		if (!CheckWallTouch(Ccar)){
			Ccar.alpha = temp;
		}
	}
	
	public synchronized void Go(){
		double tempx = Ccar.x;
		double tempy = Ccar.y;
		double tempmaxdr = Ccar.maxdr;
		// A '2' tile cuts maxdr to a third for this one step; restoring it right after Go keeps
		// the cut from lasting.
		if (!CheckSlowArea(Ccar))
			Ccar.maxdr = Ccar.maxdr/3;
		Ccar.Go();
		Ccar.maxdr = tempmaxdr;
		// A blocked step sets dr to 0 and returns the car to its saved x and y.
		if (!CheckWallTouch(Ccar)){
			Ccar.dr = 0;
			Ccar.x = tempx;
			Ccar.y = tempy;
		}
	}
	
	public synchronized void Back(){
		double tempx = Ccar.x;
		double tempy = Ccar.y;
		Ccar.Back();
		if (!CheckWallTouch(Ccar)){
			Ccar.dr = 0;
			Ccar.x = tempx;
			Ccar.y = tempy;
		}
	}
	/**
	 * Applies Stop to every car except Ccar, with the same rollback as Stop.
	 */
	public synchronized void StopWithoutControlCar(){
		for (int i=0;i<cars.size();i++)
		if (cars.get(i)!=Ccar){
		double tempx = cars.get(i).x;
		double tempy = cars.get(i).y;
		cars.get(i).Stop();
		if (!CheckWallTouch(cars.get(i))){
			cars.get(i).dr = 0;
			cars.get(i).x = tempx;
			cars.get(i).y = tempy;
		}
	}
	}
	public synchronized void Stop(){
		double tempx = Ccar.x;
		double tempy = Ccar.y;
		Ccar.Stop();
		if (!CheckWallTouch(Ccar)){
			Ccar.dr = 0;
			Ccar.x = tempx;
			Ccar.y = tempy;
		}
	}
}
