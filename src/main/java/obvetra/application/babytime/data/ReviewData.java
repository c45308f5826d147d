/*
 * A single user review parsed from JSON by @Key name, made Parcelable so it can travel between
 * components. It stores five aspect scores under the same key names Ratings uses. getAvgRating
 * derives their unweighted mean on demand instead of storing it. writeToParcel and the Parcel
 * constructor must keep the same thirteen-field order and types.
 */
package obvetra.application.babytime.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

public class ReviewData implements Parcelable{
	@Key
	private int id;
	/**
	 * Kept as the raw JSON string; no parsing or format check happens here.
	 */
	@Key
	private String date;
	@Key
	private String username;
	@Key
	private int like;
	@Key
	private float height;
	@Key
	private float weight;
	@Key
	private String good_text;
	@Key
	private String bad_text;
	@Key
	private float price_rating;
	@Key
	private float fit_rating;
	@Key
	private float hypoalle_rating;
	@Key
	private float absorb_rating;
	@Key
	private float leak_rating;
	
	
	public int getId() { return id; }
	public String getDate() { return date; }
	public String getUsername() { return username; }
	public int getLike() { return like; }
	public float getHeight() { return height; }
	public float getWeight() { return weight; }
	public String getGood_text() { return good_text; }
	public String getBad_text() { return bad_text; }
	public float getPrice_rating() { return price_rating; }
	public float getFit_rating() { return fit_rating; }
	public float getHypoalle_rating() { return hypoalle_rating; }
	public float getAbsorb_rating() { return absorb_rating; }
	public float getLeak_rating() { return leak_rating; }
	/**
	 * Plain mean of the five scores. For example, 4, 3, 5, 4 and 4 sum to 20 and give 4.0. A score
	 * absent from the JSON stays 0 and pulls the mean down: 4, 4, 4, 4 and 0 give 3.2.
	 */
	public float getAvgRating() { return (price_rating+fit_rating+hypoalle_rating+absorb_rating+leak_rating)/5.0f; }
	
	public void setId(int id) { this.id = id; }
	public void setDate(String date) { this.date = date; }
	public void setUsername(String username) { this.username = username; }
	public void setLike(int like) { this.like = like; }
	public void setHeight(float height) { this.height = height; }
	public void setWeight(float weight) { this.weight = weight; }
	public void setGood_text(String good_text) { this.good_text = good_text; }
	public void setBad_text(String bad_text) { this.bad_text = bad_text; }
	public void setPrice_rating(float price_rating) { this.price_rating = price_rating; }
	public void setFit_rating(float fit_rating) { this.fit_rating = fit_rating; }
	public void setHypoalle_rating(float hypoalle_rating) { this.hypoalle_rating = hypoalle_rating; }
	public void setAbsorb_rating(float absorb_rating) { this.absorb_rating = absorb_rating; }
	public void setLeak_rating(float leak_rating) { this.leak_rating = leak_rating; }
	
	/**
	 * Leaves every field at its default, 0 for numbers and null for strings, until the parser or
	 * setters fill it.
	 */
	public ReviewData() {
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(date);
		dest.writeString(username);
		dest.writeInt(like);
		dest.writeFloat(height);
		dest.writeFloat(weight);
		dest.writeString(good_text);
		dest.writeString(bad_text);
		dest.writeFloat(price_rating);
		dest.writeFloat(fit_rating);
		dest.writeFloat(hypoalle_rating);
		dest.writeFloat(absorb_rating);
		dest.writeFloat(leak_rating);
	}
	
	public static final Parcelable.Creator<ReviewData> CREATOR
	= new Parcelable.Creator<ReviewData>() {
		public final ReviewData createFromParcel(Parcel in) {
			return new ReviewData(in);
		}

		public final ReviewData[] newArray(int size) {
			return new ReviewData[size];
		}
	};
	
	/**
	 * Reads in write order. The two review texts sit between weight and the scores, so a new field
	 * must be inserted at the same spot in both methods, or each later score would read the wrong
	 * value.
	 */
	ReviewData(Parcel in)
	{
		id = in.readInt();
		date = in.readString();
		username = in.readString();
		like = in.readInt();
		height = in.readFloat();
		weight = in.readFloat();
		good_text = in.readString();
		bad_text = in.readString();
		price_rating = in.readFloat();
		fit_rating = in.readFloat();
		hypoalle_rating = in.readFloat();
		absorb_rating = in.readFloat();
		leak_rating = in.readFloat();
	}
	
}
