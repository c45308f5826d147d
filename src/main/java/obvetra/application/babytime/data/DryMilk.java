/*
 * Describes one formula product parsed from JSON through its @Key fields, and makes it Parcelable.
 * Reading is done in the public readFromParcel, which the Parcel constructor calls and which
 * CREATOR reaches through that constructor. writeToParcel and readFromParcel must list the same
 * thirteen fields in the same order with the same types, or values land in the wrong fields.
 */
package obvetra.application.babytime.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

public class DryMilk implements Parcelable{
	@Key
	private String code;
	@Key
	private int seq_code;
	@Key
	private String food_name;
	@Key
	private String thumb_img;
	@Key
	private int good;
	@Key
	private String step;
	@Key
	private String make_type;
	@Key
	private String target_age;
	/**
	 * start and end are ints here, written with writeInt. Changing their type means changing both
	 * the write call and the read call.
	 */
	@Key
	private int start;
	@Key
	private int end;
	/**
	 * kcal is kept as text, so it travels with writeString rather than as a number.
	 */
	@Key
	private String kcal;
	@Key
	private String sell_com;
	@Key
	private int price;
	
	//default constructor
	public DryMilk()
	{
		
	}
	
	/**
	 * CREATOR builds instances through this constructor, which delegates all field reads to
	 * readFromParcel.
	 */
	DryMilk(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeInt(seq_code);
		dest.writeString(food_name);
		dest.writeString(thumb_img);
		dest.writeInt(good);
		dest.writeString(step);
		dest.writeString(make_type);
		dest.writeString(target_age);
		dest.writeInt(start);
		dest.writeInt(end);
		dest.writeString(kcal);
		dest.writeString(sell_com);
		dest.writeInt(price);
	}

    public static final Parcelable.Creator<DryMilk> CREATOR
    	= new Parcelable.Creator<DryMilk>() {
    		public final DryMilk createFromParcel(Parcel in) {
    			return new DryMilk(in);
    		}

    		public final DryMilk[] newArray(int size) {
    			return new DryMilk[size];
    		}
    	};
	
    /**
     * Public, so an existing instance can be refilled from a Parcel. It overwrites every field,
     * reading them in the order writeToParcel wrote them: strings and ints interleaved exactly as
     * on the write side.
     */
    public void readFromParcel(Parcel in)
    {
    	code = in.readString();
    	seq_code = in.readInt();
    	food_name = in.readString();
    	thumb_img = in.readString();
    	good = in.readInt();
    	step = in.readString();
    	make_type = in.readString();
    	target_age = in.readString();
    	start = in.readInt();
    	end = in.readInt();
    	kcal = in.readString();
    	sell_com = in.readString();
    	price = in.readInt();
    }
    public String getCode() { return code; }
    public int getSeq_code() { return seq_code; }
    public String getFood_name() { return food_name; }
    public String getThumb_img() { return thumb_img; }
    public int getGood() { return good; }
    public String getStep() { return step; }
    public String getMake_type() { return make_type; }
    public String getTarget_age() { return target_age; }
    public int getStart() { return start; }
    public int getEnd() { return end; }
    public String getKcal() { return kcal; }
    public String getSell_com() { return sell_com; }
    public int getPrice() { return price; }
    
    /**
     * The semicolons after these setter bodies are empty declarations and have no effect.
     */
    public void setCode(String code) { this.code = code; };
    public void setSeq_code(int seq_code) { this.seq_code = seq_code; };
    public void setFood_name(String food_name) { this.food_name = food_name; };
    public void setThumb_img(String thumb_img) { this.thumb_img = thumb_img; };
    public void setGood(int good) { this.good = good; };
    public void setStep(String step) { this.step = step; };
    public void setMake_type(String make_type) { this.make_type = make_type; };
    public void setTarget_age(String target_age) { this.target_age = target_age; };
    public void setStart(int start) { this.start = start; };
    public void setEnd(int end) { this.end = end; };
    public void setKcal(String kcal) { this.kcal = kcal; };
    public void setSell_com(String sell_com) { this.sell_com = sell_com; };
    public void setPrice(int price) { this.price = price; };
    
}
