/*
 * Plots the recorded test run as two lines against time: speed, and power wherever the car is
 * moving. It reads the unit and car settings from preferences into Globals, builds a legend in the
 * chosen units, and then copies the shared sample lists into GraphView series. The lists are
 * indexed together, so each power sample is drawn with its matching time and speed.
 */
package pkg.carperfpro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

public class GraphActivity extends Activity {
	
	GraphView graphView;
	private LineGraphSeries<DataPoint> speedSeries;
	private LineGraphSeries<DataPoint> powerSeries;
	String speed_legend, power_legend; 
	Double MaxY = 0.0;
	
	@Override
	public void onResume() {
			super.onResume();
			
			SharedPreferences mprefs = PreferenceManager.getDefaultSharedPreferences(this);
			String units = mprefs.getString("Units", "1");
		    String cx = mprefs.getString("Cx", "0.35");
		    String weight = mprefs.getString("Weight", "1400");
		    String powerUnit = mprefs.getString("powerUnit", "1");
		    
		    Globals.MeasUnits = Integer.valueOf(units);
		    Globals.Weight = Double.valueOf(weight);
		    Globals.Cx = Double.valueOf(cx);
		    Globals.HP_KW = Integer.valueOf(powerUnit);
		    
		    
		    if (Globals.MeasUnits == 2) 
		    			speed_legend = "Speed(mph)";
		    else 
		    			speed_legend = "Speed(Km/h)";
		    
		    if (Globals.HP_KW == 1) 
					power_legend = "Power(" + getString(R.string.hp) + ")";
		    else 
					power_legend = "Power(KW)";
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graph);
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout1);
        

		SharedPreferences mprefs = PreferenceManager.getDefaultSharedPreferences(this);
		String units = mprefs.getString("Units", "1");
	    String cx = mprefs.getString("Cx", "0.35");
	    String weight = mprefs.getString("Weight", "1400");
	    String powerUnit = mprefs.getString("powerUnit", "1");
	    
	    Globals.MeasUnits = Integer.valueOf(units);
	    Globals.Weight = Double.valueOf(weight);
	    Globals.Cx = Double.valueOf(cx);
	    Globals.HP_KW = Integer.valueOf(powerUnit);
	    
	    
	    if (Globals.MeasUnits == 2) 
	    			speed_legend = "Speed(mph)";
	    else 
	    			speed_legend = "Speed(Km/h)";
	    
	    if (Globals.HP_KW == 1) 
				power_legend = "Power(" + getString(R.string.hp) + ")";
	    else 
				power_legend = "Power(KW)";
        
        graphView = (GraphView) findViewById(R.id.graph);
        
        // Each series starts at (0, 0), which is why both loops below start at index 1.
        speedSeries = new LineGraphSeries<DataPoint>(new DataPoint[] {
                new DataPoint(0, 0)
        });
        
        powerSeries = new LineGraphSeries<DataPoint>(new DataPoint[] {
                new DataPoint(0, 0)
        });
        
        graphView.addSeries(speedSeries);
        graphView.addSeries(powerSeries);
            
        speedSeries.setTitle(speed_legend);
        powerSeries.setTitle(power_legend);
        
        speedSeries.setColor(Color.GREEN);
        powerSeries.setColor(Color.RED);
        
        
        // The x-axis range follows the data rather than fixed bounds.
        graphView.getViewport().setXAxisBoundsManual(false);
        
		graphView.getLegendRenderer().setVisible(true);
		graphView.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
		
		// x is seconds since the first sample, and speed is converted from m/s. For example, a
		// time list of 1000 and 1500 with speeds of 0 and 10 adds the point (0.5, 36) in km/h.
		// Passing the list size as the maximum point count keeps every point.
		for (int i=1; i < Globals.listSpeed.size()  ; i++){
			if (Globals.MeasUnits == 1){
				speedSeries.appendData(new DataPoint((Globals.listTime.get(i) - Globals.listTime.get(0))/1000.0, Globals.listSpeed.get(i)*3.6) ,true, Globals.listSpeed.size());
				if (Globals.listSpeed.get(i)*3.6 > MaxY) { MaxY = Globals.listSpeed.get(i)*3.6; }
				}
			else {
				speedSeries.appendData(new DataPoint((Globals.listTime.get(i) - Globals.listTime.get(0))/1000.0, Globals.listSpeed.get(i)*2.2369) ,true, Globals.listSpeed.size());
				if (Globals.listSpeed.get(i)*2.2369 > MaxY) { MaxY = Globals.listSpeed.get(i)*2.2369; }
				}
			}
		
		// This loop reads listSpeed and listTime at the same index, so both lists must be at least
		// as long as listPower.
		for (int i=1; i < Globals.listPower.size(); i++){
			// Power is plotted only where speed is above 5 m/s (18 km/h), so samples taken while
			// standing or crawling are skipped.
			if (Globals.listSpeed.get(i) > 5){
				if (Globals.HP_KW == 1 ){
					// Power is multiplied by 1.36 when horsepower is chosen and drawn unscaled for
					// KW, so the stored values are treated as kW.
					powerSeries.appendData(new DataPoint((Globals.listTime.get(i) - Globals.listTime.get(0))/1000.0, Globals.listPower.get(i)*1.36) ,true, Globals.listPower.size());
					if (Globals.listPower.get(i)*1.36 > MaxY) { MaxY = Globals.listPower.get(i)*1.36; }
				}
				else {
					powerSeries.appendData(new DataPoint((Globals.listTime.get(i) - Globals.listTime.get(0))/1000.0, Globals.listPower.get(i)) ,true, Globals.listPower.size());
					if (Globals.listPower.get(i) > MaxY) { MaxY = Globals.listPower.get(i); }
				}
				
			}
		}
	
    }
    
    
}
