/*
 * Holds one diaper product record. The JSON parser of google-api-client fills the @Key fields by
 * their names, and Parcelable lets a record be passed between Android components. A Parcel carries
 * no field names, so writeToParcel and the Diaper(Parcel) constructor must handle the same fields
 * in the same order and with the same types. CREATOR is the entry point Android uses to rebuild an
 * instance from that stream.
 */
package obvetra.application.babytime.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

public class Diaper implements Parcelable{
	@Key
	private int prod_id;
	@Key
	private String name;
	@Key
	private float start;
	@Key
	private float end;
	@Key
	private String sex;
	@Key
	private String use;
	@Key
	private String diaper_type;
	@Key
	private String tag;
	@Key
	private String maker;
	@Key
	private String img_url;
	@Key
	private float rating; //rating avg
	/**
	 * Nested Parcelable written with writeParcelable, so a null value round-trips as null instead
	 * of failing.
	 */
	@Key
	private Ratings ratings; //various ratings
	@Key
	private int review_num;
	
	public int getProd_id() { return prod_id; }
	public String getName() { return name; }
	public float getStart() { return start; }
	public float getEnd() { return end; }
	public String getSex() { return sex; }
	public String getUse() { return use; }
	public String getDiaper_type() { return diaper_type; }
	public String getTag() { return tag; }
	public String getMaker() { return maker; }
	public String getImg_url() { return img_url; }
	public float getRating() { return rating; }
	public Ratings getRatings() { return ratings; }
	public int getReview_num() { return review_num; }
	
	public void setProd_id(int prod_id) { this.prod_id = prod_id; }
	public void setName(String name) { this.name = name; }
	public void setStart(float start) { this.start = start; }
	public void setEnd(float end) { this.end = end; }
	public void setSex(String sex) { this.sex = sex; }
	public void setUse(String use) { this.use = use; }
	public void setDiaper_type(String diaper_type) { this.diaper_type = diaper_type; }
	public void setTag(String tag) { this.tag = tag; }
	public void setMaker(String maker) { this.maker = maker; }
	public void setImg_url(String img_url) { this.img_url = img_url; }
	public void setRating(float rating) { this.rating = rating; }
	public void setRatings(Ratings ratings) { this.ratings = ratings; }
	public void setReview_num(int review_num) { this.review_num = review_num; }
	
	/**
	 * Leaves every field at its default (0 for numbers, null for references) so the parser or a
	 * caller can fill it afterwards.
	 */
	public Diaper()
	{
		
	}
	
	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(prod_id);
		dest.writeString(name);
		dest.writeFloat(start);
		dest.writeFloat(end);
		dest.writeString(sex);
		dest.writeString(use);
		dest.writeString(diaper_type);
		dest.writeString(tag);
		dest.writeString(maker);
		dest.writeString(img_url);
		dest.writeFloat(rating);
		// The flags pass through to Ratings.writeToParcel. Its slot between rating and review_num
		// must match the read side.
		dest.writeParcelable(ratings, flags);
		dest.writeInt(review_num);
	}
	
	public static final Parcelable.Creator<Diaper> CREATOR
	= new Parcelable.Creator<Diaper>() {
		public final Diaper createFromParcel(Parcel in) {
			return new Diaper(in);
		}

		public final Diaper[] newArray(int size) {
			return new Diaper[size];
		}
	};
	
	/**
	 * Reached through CREATOR. Reads fields in the exact order writeToParcel wrote them. A field
	 * added to only one side shifts every later read onto the wrong bytes.
	 */
	Diaper(Parcel in)
	{
		prod_id = in.readInt();
		name = in.readString();
		start = in.readFloat();
		end = in.readFloat();
		sex = in.readString();
		use = in.readString();
		diaper_type = in.readString();
		tag = in.readString();
		maker = in.readString();
		img_url = in.readString();
		rating = in.readFloat();
		// The class loader is needed so the Parcel can locate Ratings.CREATOR when unmarshalling
		// the nested object.
		ratings = in.readParcelable(Ratings.class.getClassLoader());
		review_num = in.readInt();
	}
}
