/*
 * Holds one photo entry that extends FileBean with a date string, a name, a resolution, a
 * selection flag and a list position, and carries it across Android parcels. The parcel
 * constructor reads nine values in exactly the order writeToParcel writes them, including the
 * inherited path, download status, creation time and load status. compareTo turns each date string
 * into a number with getNumOfName and puts larger numbers first, so a sorted list runs from the
 * highest date value down.
 */
package cn.renlario.aonicardv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PhotoBean extends FileBean implements Parcelable, Comparable {
    /**
     * Used by the Android framework to rebuild instances from a Parcel through the protected
     * parcel constructor.
     */
    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };
    private String date;
    private String name;
    private String resolution;

    private boolean isCheck;//是否选中
    private int itemPosition;//当前控件位置

    public PhotoBean() {
    }

    /**
     * Leaves resolution and fileCreateTime null.
     */
    public PhotoBean(String date, String path,  String name) {
        this(date, path, name,  null, null);
    }

    public PhotoBean(String date, String path,  String name, String resolution,  String fileCreateTime) {
        this.date = date;
        this.path = path;
        this.name = name;
        this.resolution = resolution;
        this.fileCreateTime = fileCreateTime;

    }

    /**
     * The reads must match writeToParcel field for field, because swapping two reads would shift
     * every later value into the wrong field.
     */
    protected PhotoBean(Parcel in) {
        date = in.readString();
        name = in.readString();
        resolution = in.readString();
        isCheck = in.readByte() != 0;
        itemPosition = in.readInt();
        path = in.readString();
        downloadStatus = in.readInt();
        fileCreateTime = in.readString();
        setLoadStatus(in.readByte() != 0);
    }

    @Override
    public int compareTo(@NonNull Object o) {
        long thisFrontName = getNumOfName(((PhotoBean) o).date);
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

    public String getResolution() {
        return resolution;
    }



    /**
     * Strips underscores, hyphens, colons and spaces, then parses the rest as a long, so
     * "12-34_56" gives 123456. A null input, text with any other character, or digits beyond the
     * long range all yield 0.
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

    public void setName(String name) {
        this.name = name;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    @Override
    public String toString() {
        return "PhotoBean{" +
                "date='" + date + '\'' +
                ", name='" + name + '\'' +
                ", resolution='" + resolution + '\'' +
                ", isCheck=" + isCheck +
                ", itemPosition=" + itemPosition +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(name);
        dest.writeString(resolution);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeInt(itemPosition);
        dest.writeString(path);
        dest.writeInt(downloadStatus);
        dest.writeString(fileCreateTime);
        dest.writeByte((byte) (isLoadStatus() ? 1 : 0));
    }
}
