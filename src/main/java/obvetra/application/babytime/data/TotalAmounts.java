/*
 * Groups three String-keyed maps of float amounts for dry milk, bottled mother's milk and their
 * total. The constructor stores the given maps themselves, and nothing checks that the totals
 * match the other two.
 */
package obvetra.application.babytime.data;

import java.util.HashMap;

public class TotalAmounts {
	public HashMap<String, Float> dryMilkAmounts;
	public HashMap<String, Float> motherMilkBottleAmounts;
	public HashMap<String, Float> totalAmounts;
	
	public TotalAmounts(HashMap<String,Float> dryMilk, HashMap<String,Float>bottle, HashMap<String,Float> total)
	{
		dryMilkAmounts = dryMilk;
		motherMilkBottleAmounts = bottle;
		totalAmounts = total;
	}
}
