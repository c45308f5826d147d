/*
 * Five per-aspect scores, parsed from JSON by @Key name and made Parcelable so Diaper can nest
 * them in its own parcel. writeToParcel and the Parcel constructor use the same field order.
 * getRatingsArray exposes the same five values as an array.
 */
package obvetra.application.babytime.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

public class Ratings implements Parcelable {
	@Key
	float price_rating;
	@Key
	float fit_rating;
	@Key
	float hypoalle_rating;
	@Key
	float absorb_rating;
	@Key
	float leak_rating;
	
	public float getPrice_rating() { return price_rating; }
	public float getFit_rating() { return fit_rating; }
	public float getHypoalle_rating() { return hypoalle_rating; }
	public float getAbsorb_rating() { return absorb_rating; }
	public float getLeak_rating() { return leak_rating; }
	
	/**
	 * Builds a new array on each call, in the fixed order price, fit, hypoalle, absorb, leak. Code
	 * that labels elements by index depends on this order: for example, index 0 is price_rating
	 * and index 4 is leak_rating.
	 */
	public float[] getRatingsArray()
	{
		float[] array = { price_rating, fit_rating, hypoalle_rating, absorb_rating, leak_rating };
		return array;
	}
	
	public void setPrice_rating(float price_rating) { this.price_rating = price_rating; }
	public void setFit_rating(float fit_rating) { this.fit_rating = fit_rating; }
	public void setHypoalle_rating(float hypoalle_rating) { this.hypoalle_rating = hypoalle_rating; }
	public void setAbsorb_rating(float absorb_rating) { this.absorb_rating = absorb_rating; }
	public void setLeak_rating(float leak_rating) { this.leak_rating = leak_rating; }
	
	public Ratings()
	{
		
	}
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(price_rating);
		dest.writeFloat(fit_rating);
		dest.writeFloat(hypoalle_rating);
		dest.writeFloat(absorb_rating);
		dest.writeFloat(leak_rating);
	}
	
	public static final Parcelable.Creator<Ratings> CREATOR
	= new Parcelable.Creator<Ratings>() {
		public final Ratings createFromParcel(Parcel in) {
			return new Ratings(in);
		}

		public final Ratings[] newArray(int size) {
			return new Ratings[size];
		}
	};
	
	/**
	 * Reads the five floats in the order writeToParcel wrote them. All five share one type, so
	 * reordering only one side swaps scores with no visible error.
	 */
	Ratings(Parcel in)
	{
		price_rating = in.readFloat();
		fit_rating = in.readFloat();
		hypoalle_rating = in.readFloat();
		absorb_rating = in.readFloat();
		leak_rating = in.readFloat();
	}
}
