/*
 * Static values shared by the activities: the unit choices and car parameters that come from
 * preferences, and the recorded test data that GraphActivity reads as parallel lists, with the
 * same index meaning the same sample.
 */
package pkg.carperfpro;

import java.util.ArrayList;

public class Globals {
	
	static int MeasUnits=1; //1 = Kmh 2 = MPh
	static int HP_KW=1; //1 = Hp, 2 = KW
	static double SpMax_Power = 0;
	static double topPower = 0;
	static boolean test0100en = false, test0160en = false, test400en = false;
	static double top0100 = 0, top0160 = 0, top0400 = 0;
	static double Weight = 1400, AirDens = 1.225, Cx = 0.35;
	/**
	 * Sample times in ms; GraphActivity plots each one as seconds after the first entry.
	 */
	static ArrayList<Long> listTime = new ArrayList<Long> ();
	/**
	 * Speeds in m/s, which GraphActivity converts with 3.6 or 2.2369.
	 */
	static ArrayList<Double> listSpeed = new ArrayList<Double> ();
	static ArrayList<Double> listPower = new ArrayList<Double> ();
	static ArrayList<Double> listAvSpeed = new ArrayList<Double> (); 

}
