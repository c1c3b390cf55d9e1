/*
 * Describes one settings entry: a display name, a type id, an icon, the currently chosen value id
 * and name, and the list of selectable values. It is Serializable, so it can be passed as a whole.
 * Its nested ValueIdsBean is Serializable too, which default serialization needs for the elements
 * of valueIds. The class holds data only; nothing keeps valueId in step with valueIds or
 * valueName.
 */
package cn.renlario.aonicardv.bean;

import java.io.Serializable;
import java.util.List;

public class BlueSettingItem implements Serializable {
    private String name;
    // 设置类型id 比如分辨率 曝光 帧率
    private String nameId;
    /**
     * Starts at -1, as does nameIcon, so a caller can tell these fields were never set from a real
     * value of 0.
     */
    private int itemType = -1;
    /**
     * An int; -1 until setNameIcon is called.
     */
    private int nameIcon = -1;
    /**
     * Plain text with no fixed set of values enforced here.
     */
    private String valueType;
    /**
     * Nothing in this class checks that this id appears among the valueItemId entries of valueIds.
     */
    private String valueId;// 选择的id
    /**
     * Set separately from valueId, so a caller changing one must update the other itself.
     */
    private String valueName;
    /**
     * Null until setValueIds is called; an item without options leaves it null rather than empty.
     */
    private List<ValueIdsBean> valueIds; // 要选择的id和内容的集合 如帧率 30 60 120


    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public int getNameIcon() {
        return nameIcon;
    }
    public String getNameId() {
        return nameId;
    }

    public String getValueId() {
        return valueId;
    }

    public List<ValueIdsBean> getValueIds() {
        return valueIds;
    }
    public String getValueName() {
        return valueName;
    }


    public String getValueType() {
        return valueType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameIcon(int nameIcon) {
        this.nameIcon = nameIcon;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public void setValueId(String valueId) {
        this.valueId = valueId;
    }

    public void setValueIds(List<ValueIdsBean> valueIds) {
        this.valueIds = valueIds;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    @Override
    public String toString() {
        return "BlueSettingItem{" +
                "nameId='" + nameId + '\'' +
                ", itemType=" + itemType +
                ", nameIcon=" + nameIcon +
                ", name='" + name + '\'' +
                ", valueType='" + valueType + '\'' +
                ", valueId='" + valueId + '\'' +
                ", valueName='" + valueName + '\'' +
                ", valueIds=" + valueIds +
                '}';
    }

    /*
    可选择的值：名称和id
     */
    public static class ValueIdsBean implements Serializable {

        /**
         * Display text of one option, kept separate from its id.
         */
        private java.lang.String valueItemName; // 要选择的内容 如分辨率的width*height
        private java.lang.String valueItemId; // 要选择的内容的id

        /**
         * Returns the option's id. toString prints this id without quotes, unlike the name.
         */
        public java.lang.String getValueItemId() {
            return valueItemId;
        }

        public java.lang.String getValueItemName() {
            return valueItemName;
        }

        public void setValueItemId(java.lang.String valueItemId) {
            this.valueItemId = valueItemId;
        }

        public void setValueItemName(String valueItemName) {
            this.valueItemName = valueItemName;
        }

        @Override
        public String toString() {
            return "ValueIdsBean{" +
                    "valueItemName='" + valueItemName + '\'' +
                    ", valueItemId=" + valueItemId +
                    '}';
        }
    }
}
