/*
 * Holds one video entry that extends FileBean with a date string, a name, a resolution, a nullable
 * duration, a selection flag and a list position, and moves it across Android parcels. Parceling
 * writes six values, with the nullable duration guarded by a presence byte, and the parcel
 * constructor reads them back in the same order. compareTo converts each date to a number through
 * getNumOfName and puts larger numbers first.
 */
package cn.renlario.aonicardv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class VideoBean extends FileBean implements Parcelable,Comparable {
    /**
     * Lets the Android framework rebuild VideoBean objects from a Parcel through the protected
     * parcel constructor.
     */
    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    private String date;
    private String name;
    private String resolution;
    /**
     * Boxed so that an unknown duration can be null; the parcel code keeps that null apart from 0.
     */
    private Long duration;//时长

    private boolean isCheck;//是否选中

    private int itemPosition;//当前控件的位置

    public VideoBean() {

    }
    /**
     * Leaves name, resolution and fileCreateTime null; videoPath goes into the inherited path
     * field.
     */
    public VideoBean(String date, String videoPath,  Long duration) {
        this(date, videoPath, null, null,  null,duration);
    }

    public VideoBean(String date,  String videoPath, String videoName, String resolution, String fileCreateTime, Long duration) {
        this.date = date;
        this.resolution = resolution;
        this.fileCreateTime = fileCreateTime;
        this.path = videoPath;
        this.name=videoName;
        this.duration = duration;
    }

    /**
     * A 0 byte means the duration was null and no long follows; any other byte means a long comes
     * next. The reads must stay in the order writeToParcel uses.
     */
    protected VideoBean(Parcel in) {
        date = in.readString();
        name = in.readString();
        resolution = in.readString();
        if (in.readByte() == 0) {
            duration = null;
        } else {
            duration = in.readLong();
        }
        isCheck = in.readByte() != 0;
        itemPosition = in.readInt();
    }

    @Override
    public int compareTo(@NonNull Object o) {
        long thisFrontName = getNumOfName(((VideoBean) o).date);
        long thisName = getNumOfName(this.date);
        if (thisFrontName > thisName) {
            return 1;
        } else if (thisFrontName < thisName) {
            return -1;
        }
        return 0;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    /**
     * Removes the separators _, -, : and space before parsing, so "12:34 56" gives 123456. A null
     * input or any parse failure yields 0.
     */
    public long getNumOfName(String name) {
        long mName = 0;
        if (name != null) {
            try {
                mName = Long.parseLong(name.replace("_", "")
                        .replace("-","")
                        .replace(":","")
                        .replace(" ",""));
            } catch (Exception e) {
                return mName;
            }
        }
        return mName;
    }

    public String getResolution() {
        return resolution;
    }

    public Long getDuration() {
        return duration;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public String toString() {
        return "VideoBean{" +
                "date='" + date + '\'' +
                ", name='" + name + '\'' +
                ", resolution='" + resolution + '\'' +
                ", duration=" + duration +
                ", isCheck=" + isCheck +
                ", itemPosition=" + itemPosition +
                ", path='" + path + '\'' +
                ", downloadStatus=" + downloadStatus +
                ", fileCreateTime='" + fileCreateTime + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(name);
        dest.writeString(resolution);
        // Example: a duration of 42 writes byte 1 and then the long 42, while a null duration
        // writes just byte 0.
        if (duration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(duration);
        }
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeInt(itemPosition);
    }
}
