/*
 * Measures the time since construction and formats it as hours:minutes:seconds'milliseconds".
 */
package PelteTra.RaceServer;

public class TimerClass{
	long startTime;
	long endTime;
	long duration;
	public TimerClass(){
		startTime = System.currentTimeMillis();
	}
	public String Conv2String(){
		// Each call measures from construction: 3,723,045 ms gives 1:2:3'45".
		endTime = System.currentTimeMillis();
		duration = endTime - startTime;
		String str="";
		str = str+duration/3600000+":";
		duration%=3600000;
		str = str+duration/60000+":";
		duration%=60000;
		str = str+duration/1000+"'";
		duration%=1000;
		str = str+duration+"\"";
		return str;
	}
}
