package obvetra.application.babytime.data;

import com.google.api.client.util.Key;

/** One entry of another baby's shared growth diary, as the diary server lists it (diary_list). */
public class GrowthDiary {
	@Key
	String name;
	@Key
	String sex;
	@Key
	int days;
	@Key
	String date;
	@Key
	String date_str;
	@Key
	float height;
	@Key
	String height_unit;
	@Key
	float weight;
	@Key
	String weight_unit;
	@Key
	float head_size;
	@Key
	String head_size_unit;
	@Key
	String desc;
	@Key
	int likes;
	@Key
	int comments_cnt;
	@Key
	long updated_time;
	@Key
	String image_url;
	@Key
	boolean image_exist;
	@Key
	String device_id;
	@Key
	String enc_data_id;

	public String getName() { return name; }
	public String getSex() { return sex; }
	public int getDays() { return days; }
	public String getDate() { return date; }
	public String getDate_str() { return date_str; }
	public float getHeight() { return height; }
	public String getHeight_unit() { return height_unit; }
	public float getWeight() { return weight; }
	public String getWeight_unit() { return weight_unit; }
	public float getHead_size() { return head_size; }
	public String getHead_size_unit() { return head_size_unit; }
	public String getDesc() { return desc; }
	public int getLikes() { return likes; }
	public int getComments_cnt() { return comments_cnt; }
	public long getUpdated_time() { return updated_time; }
	public String getImage_url() { return image_url; }
	public boolean isImage_exist() { return image_exist; }
	public String getDevice_id() { return device_id; }
	public String getEnc_data_id() { return enc_data_id; }
}
