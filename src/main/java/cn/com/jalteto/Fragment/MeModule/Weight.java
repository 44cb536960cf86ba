/*
 * Holds one body-composition reading and the date it belongs to, either decoded from a hex frame
 * by parse or restored from a Parcel. parse reads fixed byte offsets into weight, fat, bone,
 * muscle, visceral fat, water and calories, stamps the current time and date, and computes BMI
 * from a height argument. getBodyType and getModelBmiTypeTextId classify the reading from BMI and
 * body fat for a gender code. The Signed and Decimal getters split values into integer and
 * one-decimal parts for display. fix fills in a missing record date from the timestamp or from the
 * formatted date.
 */
package cn.com.jalteto.Fragment.MeModule;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.jalteto.util.ConvertUtils;
import cn.com.jalteto.util.DateUtil;

import com.ta.utdid2.android.utils.StringUtils;

import java.io.Serializable;

/**
 * 体脂秤
 */
public class Weight implements Parcelable, Serializable {

	/**
	 * Value held in _uploaded for a reading not yet marked as uploaded; new objects start with it.
	 */
	public static final int FALSE = 0;

	private int id;

	private int user_id;

	/** 体重 */
	private float weight;

	/** 肌肉 */
	private float muscle;

	/** 骨骼 */
	private float bone;

	/** 水分 */
	private float body_water;

	/** 体脂 */
	private float body_fat;

	/** 内脏脂肪 */
	private int vfat;

	/** 卡路里 */
	private int hot;

	/** 身质指数 */
	private float bmi;

	/** 创建时间 */
	private String created_at;

	/** 上传标识 */
	private int _uploaded = FALSE;

	/**
	 * <en>unix timestamp</en>
	 * <zh_cn>Unix时间戳</zh_cn>
	 */
	private long timestamp;

	/**
	 * 显示日期：xxxx年xx月xx日
	 */
	private String date_format;

	/** 记录日期 */
	private String weight_date;

	/**
	 * One constant per gender and BMI/fat band, as returned by getBodyType, plus an UNKNOWN
	 * fallback.
	 */
	public enum BodyType {
		BODY_TYPE_MALE_A, // 男-消瘦型-去脂1
		BODY_TYPE_MALE_B, // 男-消瘦型-标准1
		BODY_TYPE_MALE_C, // 男-标准型-去脂1
		BODY_TYPE_MALE_D, // 男-标准型-标准1
		BODY_TYPE_MALE_E, // 男-肥胖型-去脂1
		BODY_TYPE_MALE_F, // 男-肥胖型-标准1
		BODY_TYPE_MALE_G, // 男-肥胖型-去脂2
		BODY_TYPE_MALE_H, // 男-肥胖型-标准2
		BODY_TYPE_FEMALE_A, // 女-消瘦型-去脂1
		BODY_TYPE_FEMALE_B, // 女-消瘦型-标准1
		BODY_TYPE_FEMALE_C, // 女-标准型-去脂1
		BODY_TYPE_FEMALE_D, // 女-标准型-标准1
		BODY_TYPE_FEMALE_E, // 女-肥胖型-去脂1
		BODY_TYPE_FEMALE_F, // 女-肥胖型-标准1
		BODY_TYPE_FEMALE_G, // 女-肥胖型-去脂2
		BODY_TYPE_FEMALE_H, // 女-肥胖型-标准2
		BODY_TYPE_UNKNOWN,
	}

	public Weight() {
	}

	/**
	 * Any exception, such as a null string or a frame shorter than 16 bytes, is printed and null
	 * is returned instead of a partly filled object.
	 */
	public static Weight parse(String hexData, int height) {
		Weight weight;
		try {
			weight = new Weight();
			byte data[] = ConvertUtils.hexStringToBytes(hexData.toUpperCase());
			weight.setTimestamp(new DateUtil().getUnixTimestamp());
			weight.setWeightDate(new DateUtil().getYyyyMMddDate());
			// Most fields are stored in tenths, so a raw 650 becomes 65.0; visceral fat and
			// calories are kept unscaled.
			float w = ConvertUtils.toInt(new byte[] { data[4], data[5] });
			w *= 0.1F;
			weight.setWeight(w);
			float fat = ConvertUtils.toInt(new byte[] { data[6], data[7] });
			fat *= 0.1F;
			weight.setBodyFat(fat);
			float bone = ConvertUtils.toInt(data[8]);
			bone *= 0.1F;
			weight.setBone(bone);
			float muscle = ConvertUtils.toInt(new byte[] { data[9], data[10] });
			muscle *= 0.1F;
			weight.setMuscle(muscle);
			int vfat = ConvertUtils.toInt(data[11]);
			weight.setVfat(vfat);
			float water = ConvertUtils.toInt(new byte[] { data[12], data[13] });
			water *= 0.1F;
			weight.setBodyWater(water);
			int hot = ConvertUtils.toInt(new byte[] { data[14], data[15] });
			weight.setHot(hot);
			// Height is squared and divided by 10000, so it is treated as centimetres: height 170
			// gives 2.89, and weight 65.0 yields a BMI of about 22.5. A height of 0 gives an
			// infinite BMI rather than an exception, because this is float division.
			float bmi = weight.getWeight()
					/ ((float) (height * height) / 10000F);
			weight.setBmi(bmi);
		} catch (Exception e) {
			e.printStackTrace();
			weight = null;
		}

		return weight;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding a field means changing
	 * both methods.
	 */
	private Weight(Parcel in) {
		id = in.readInt();
		user_id = in.readInt();
		weight = in.readFloat();
		muscle = in.readFloat();
		bone = in.readFloat();
		body_water = in.readFloat();
		body_fat = in.readFloat();
		vfat = in.readInt();
		hot = in.readInt();
		bmi = in.readFloat();
		created_at = in.readString();
		date_format = in.readString();
		weight_date = in.readString();
		timestamp = in.readLong();
		_uploaded = in.readInt();
	}

	/**
	 * Acts only when weight_date is empty. A positive timestamp takes priority; otherwise the date
	 * is parsed from getDateFormat, and both weight_date and timestamp are set from it.
	 */
	public void fix() {
		if (StringUtils.isEmpty(weight_date)) {
			if (timestamp > 0) {
				weight_date = new DateUtil(timestamp, true).getYyyyMMddDate();
			} else {
				DateUtil date = DateUtil.valueOf(getDateFormat());
				weight_date = date.getYyyyMMddDate();
				timestamp = date.getUnixTimestamp();
			}
		}
	}

	/**
	 * Checks run top to bottom and the first match wins, so each higher BMI bound applies only
	 * after the lower ones failed: a male with BMI 22.5 and fat 15 gets MALE_D. The fat cut-off is
	 * 20 for gender 1 and 28 for gender 2. Fat exactly at the cut-off, or any other gender code,
	 * falls through to UNKNOWN.
	 */
	public BodyType getBodyType(int gender) {
		switch (gender) {
		case 1:
			if (bmi < 18.5 && body_fat > 20) {
				return BodyType.BODY_TYPE_MALE_A;
			}

			if (bmi < 18.5 && body_fat < 20) {
				return BodyType.BODY_TYPE_MALE_B;
			}

			if (bmi < 24 && body_fat > 20) {
				return BodyType.BODY_TYPE_MALE_C;
			}

			if (bmi < 24 && body_fat < 20) {
				return BodyType.BODY_TYPE_MALE_D;
			}

			if (bmi < 28 && body_fat > 20) {
				return BodyType.BODY_TYPE_MALE_E;
			}

			if (bmi < 28 && body_fat < 20) {
				return BodyType.BODY_TYPE_MALE_F;
			}

			if (bmi >= 28 && body_fat > 20) {
				return BodyType.BODY_TYPE_MALE_G;
			}

			if (bmi >= 28 && body_fat < 20) {
				return BodyType.BODY_TYPE_MALE_H;
			}

			break;
		case 2:
			if (bmi < 18.5 && body_fat > 28) {
				return BodyType.BODY_TYPE_FEMALE_A;
			}

			if (bmi < 18.5 && body_fat < 28) {
				return BodyType.BODY_TYPE_FEMALE_B;
			}

			if (bmi < 24 && body_fat > 28) {
				return BodyType.BODY_TYPE_FEMALE_C;
			}

			if (bmi < 24 && body_fat < 28) {
				return BodyType.BODY_TYPE_FEMALE_D;
			}

			if (bmi < 28 && body_fat > 28) {
				return BodyType.BODY_TYPE_FEMALE_E;
			}

			if (bmi < 28 && body_fat < 28) {
				return BodyType.BODY_TYPE_FEMALE_F;
			}

			if (bmi >= 28 && body_fat > 28) {
				return BodyType.BODY_TYPE_FEMALE_G;
			}

			if (bmi >= 28 && body_fat < 28) {
				return BodyType.BODY_TYPE_FEMALE_H;
			}

			break;
		}

		return BodyType.BODY_TYPE_UNKNOWN;
	}

	/**
	 * Uses the same bands and order as getBodyType but returns a number per band; when no band
	 * matches, including for other gender codes, it returns 4.
	 */
	public int getModelBmiTypeTextId(int gender) {
		switch (gender) {
		case 1: {
			if (bmi < 18.5 && body_fat > 20) {
				return 0;
			}

			if (bmi < 18.5 && body_fat < 20) {
				return 1;
			}

			if (bmi < 24 && body_fat > 20) {
				return 2;
			}

			if (bmi < 24 && body_fat < 20) {
				return 3;
			}

			if (bmi < 28 && body_fat > 20) {
				return 4;
			}

			if (bmi < 28 && body_fat < 20) {
				return 5;
			}

			if (bmi >= 28 && body_fat > 20) {
				return 6;
			}

			if (bmi >= 28 && body_fat < 20) {
				return 7;
			}

			break;
		}
		case 2: {
			if (bmi < 18.5 && body_fat > 28) {
				return 6;
			}

			if (bmi < 18.5 && body_fat < 28) {
				return 7;
			}

			if (bmi < 24 && body_fat > 28) {
				return 8;
			}

			if (bmi < 24 && body_fat < 28) {
				return 9;
			}

			if (bmi < 28 && body_fat > 28) {
				return 0;
			}

			if (bmi < 28 && body_fat < 28) {
				return 1;
			}

			if (bmi >= 28 && body_fat > 28) {
				return 2;
			}

			if (bmi >= 28 && body_fat < 28) {
				return 3;
			}

			break;
		}
		}

		return 4;
	}

	/**
	 * Formats to one decimal and keeps the part before the point: BMI 22.49 formats as "22.5" and
	 * gives "22", while getBmiDecimal gives ".5" from the same string.
	 */
	public String getBmiSigned() {
		return String.format("%1$.1f", bmi).split("\\.")[0];
	}

	public String getBmiDecimal() {
		return "." + String.format("%1$.1f", bmi).split("\\.")[1];
	}

	public String getWeightSigned() {
		return String.format("%1$.1f", weight).split("\\.")[0];
	}

	public String getWeightDecimal() {
		return "." + String.format("%1$.1f", weight).split("\\.")[1];
	}

	public String getFatSigned() {
		return String.format("%1$.1f", body_fat).split("\\.")[0];
	}

	public String getFatDecimal() {
		return "." + String.format("%1$.1f", body_fat).split("\\.")[1];
	}

	public int getId() {
		return id;
	}

	public int getUserId() {
		return user_id;
	}

	public float getWeight() {
		return weight;
	}

	public float getMuscle() {
		return muscle;
	}

	public float getBone() {
		return bone;
	}

	public float getBodyWater() {
		return body_water;
	}

	public float getBodyFat() {
		return body_fat;
	}

	public int getVfat() {
		return vfat;
	}

	public int getHot() {
		return hot;
	}

	public float getBmi() {
		return bmi;
	}

	public String getCreated_at() {
		return created_at;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getUploaded() {
		return _uploaded;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUserId(int user_id) {
		this.user_id = user_id;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public void setMuscle(float muscle) {
		this.muscle = muscle;
	}

	public void setBone(float bone) {
		this.bone = bone;
	}

	public void setBodyWater(float body_water) {
		this.body_water = body_water;
	}

	public void setBodyFat(float body_fat) {
		this.body_fat = body_fat;
	}

	public void setVfat(int vfat) {
		this.vfat = vfat;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public void setBmi(float bmi) {
		this.bmi = bmi;
	}

	public void setCreatedAt(String created_at) {
		this.created_at = created_at;
	}

	public void setTimestamp(long _timestamp) {
		this.timestamp = _timestamp;
	}

	public void setUploaded(int _uploaded) {
		this._uploaded = _uploaded;
	}

	/**
	 * When empty, falls back to a string of the Unix timestamp from DateUtil. It then turns 年 and
	 * 月 into dashes and drops 日, so "xxxx年xx月xx日" becomes "xxxx-xx-xx". The rewritten value is
	 * stored back in the field, so it is also what gets parcelled.
	 */
	public String getDateFormat() {
		if (StringUtils.isEmpty(date_format)) {
			date_format = String.valueOf(new DateUtil(timestamp, true)
					.getUnixTimestamp());
		}

		date_format = date_format.replace('年', '-');
		date_format = date_format.replace('月', '-');
		date_format = date_format.replace("日", "");
		return date_format;
	}

	public void setDateFormat(String date_format) {
		this.date_format = date_format;
	}

	public String getWeightDate() {
		return weight_date;
	}

	public void setWeightDate(String weight_date) {
		this.weight_date = weight_date;
	}

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeInt(id);
        dest.writeInt(user_id);
        dest.writeFloat(weight);
        dest.writeFloat(muscle);
        dest.writeFloat(bone);
        dest.writeFloat(body_water);
        dest.writeFloat(body_fat);
        dest.writeInt(vfat);
        dest.writeInt(hot);
        dest.writeFloat(bmi);
        dest.writeString(created_at);
        dest.writeString(date_format);
        dest.writeString(weight_date);
        dest.writeLong(timestamp);
        dest.writeInt(_uploaded);
    }

    /**
     * Lets Android rebuild Weight objects and arrays from a Parcel through the private
     * constructor.
     */
    public static final Creator<Weight> CREATOR = new Creator<Weight>(){
        @Override
        public Weight createFromParcel(Parcel in) {
            return new Weight(in);
        }

        @Override
        public Weight[] newArray(int size) {
            return new Weight[size];
        }
    };
}
