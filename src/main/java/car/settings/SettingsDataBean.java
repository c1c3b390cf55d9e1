/*
 * Plain data holder for one recorder setting as SettingsManager builds it: a name and a value, a
 * display type, and either a single-level list of SimpleOption entries or a multi-level list of
 * MultipleOption groups, each holding its own Option entries. Integer resource ids start at -1 to
 * mark them as unassigned, the same -1 that SettingsManager's find methods return when no option
 * matches. Selection is carried per entry through the isSelect flag, which the parser sets on the
 * entry whose value equals the parent's value.
 */
package car.settings;

import java.util.List;

/**
 * Description:行车记录仪设置项javabean类
 */
public class SettingsDataBean {
    private String name;//设置项的名称（英文字段）
    /**
     * SettingsManager groups beans by this value, 0 to 3; an int field starts at 0, so a bean
     * whose system type is never set lands in the type-zero group.
     */
    private int system_type;//设置项的系统类型
    /**
     * The -1 defaults here and on nameText and valueText mark a resource id that has not been
     * assigned.
     */
    private int photo = -1;//设置项的名称图片资源id
    private int type;//对应的选择类型，（521代表多级列表选择，520代表单级列表选择）
    private int nameText = -1;//设置项名称对应的字符串资源id
    private String value;//设置项中默认选择的对应的文本内容
    private int valueText = -1;//设置项中默认选择的文本内容对应的字符串资源id
    /**
     * SettingsManager.parseAllSettings fills this list only for type 520 and multipleOptions only
     * for type 521, so on a parsed bean the other list stays null.
     */
    private List<SimpleOption> simpleOptions;//单级列表
    private List<MultipleOption> multipleOptions;//多级列表

    public SettingsDataBean() {
    }

    public String getValue() {
        return value;
    }

    public int getSystemType() {
        return system_type;
    }

    public void setValueText(int valueText) {
        this.valueText = valueText;
    }

    public String getName() {
        return name;
    }

    public int getPhoto() {
        return photo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSystemType(int system_type) {
        this.system_type = system_type;
    }

    /**
     * Used by SettingsManager.initDefaultSettings for fixed entries, where value may be null and
     * no option list is ever set.
     */
    public SettingsDataBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getValueText() {
        return valueText;
    }

    public void setSimpleOptions(List<SimpleOption> simpleOptions) {
        this.simpleOptions = simpleOptions;
    }

    @Override
    public String toString() {
        return "SettingsDataBean{" +
                "name='" + name + '\'' +
                ", system_type=" + system_type +
                ", photo=" + photo +
                ", type=" + type +
                ", nameText='" + nameText + '\'' +
                ", value='" + value + '\'' +
                ", valueText='" + valueText + '\'' +
                ", simpleOptions=" + simpleOptions +
                ", multipleOptions=" + multipleOptions +
                '}';
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }

    public void setNameText(int nameText) {
        this.nameText = nameText;
    }

    public List<SimpleOption> getSimpleOptions() {
        return simpleOptions;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNameText() {
        return nameText;
    }

    public int getType() {
        return type;
    }

    public void setMultipleOptions(List<MultipleOption> multipleOptions) {
        this.multipleOptions = multipleOptions;
    }

    public List<MultipleOption> getMultipleOptions() {
        return multipleOptions;
    }

    //多级列表数据结构
    public static class MultipleOption {
        /**
         * One second-level group inside a 521 setting: the parser stores the group's key as name,
         * that key's value as value, and splits the group's comma string into options.
         */
        private int photo = -1;//设置项的二级选项名称图片
        private int nameText = -1;//设置项的二级选项名称文本对应的字符串资源id
        private String name;//设置项的二级选项名称文本
        private String value;//二级列表中对应的默认选中的文本内容
        private int valueText = -1;//二级列表中对应的默认选中的文本内容对应的字符串资源id
        /**
         * The parser always sets this to 520, so each group is itself chosen from a single-level
         * list.
         */
        private int type;
        /**
         * Stays null for a group object that had no key besides options, since the parser adds
         * such a group without filling anything.
         */
        private List<Option> options;//二级条目内容列表

        public MultipleOption() {
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public int getNameText() {
            return nameText;
        }

        public int getPhoto() {
            return photo;
        }

        public void setNameText(int nameText) {
            this.nameText = nameText;
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }

        @Override
        public String toString() {
            return "MultipleOptionsBean{" +
                    "name='" + name + '\'' +
                    ", nameText='" + nameText + '\'' +
                    ", photo=" + photo +
                    ", value='" + value + '\'' +
                    ", valueText='" + valueText + '\'' +
                    ", type=" + type +
                    ", options=" + options +
                    '}';
        }

        public void setValueText(int valueText) {
            this.valueText = valueText;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<Option> getOptions() {
            return options;
        }

        public int getValueText() {
            return valueText;
        }

        public String getName() {
            return name;
        }

        //二级列表每一条的数据结构
        public static class Option {
            /**
             * One choice in a group; the parser sets isSelect to true when value equals the
             * group's value by exact, case-sensitive String.equals, and never sets it back to
             * false.
             */
            private int photo = -1;
            private String value;
            private int valueText = -1;
            private boolean isSelect = false;

            public void setValueText(int valueText) {
                this.valueText = valueText;
            }

            public int getValueText() {
                return valueText;
            }

            public void setSelected(boolean selected) {
                isSelect = selected;
            }

            public Option() {
            }

            @Override
            public String toString() {
                return "OptionsBean{" +
                        "photo=" + photo +
                        ", value='" + value + '\'' +
                        ", valueText='" + valueText + '\'' +
                        ", isSelect='" + isSelect + '\'' +
                        '}';
            }

            public void setValue(String value) {
                this.value = value;
            }

            public boolean isSelected() {
                return isSelect;
            }

            public String getValue() {
                return value;
            }

        }

    }

    //单级列表数据结构
    public static class SimpleOption {
        /**
         * Same shape as MultipleOption.Option; the parser marks isSelect when value exactly equals
         * the owning setting's value.
         */
        private int photo = -1;
        private String value;
        private int valueText = -1;
        private boolean isSelect = false;

        public void setValueText(int valueText) {
            this.valueText = valueText;
        }

        public int getValueText() {
            return valueText;
        }

        public void setSelected(boolean selected) {
            isSelect = selected;
        }

        public SimpleOption() {
        }

        @Override
        public String toString() {
            return "SimpleOptionsBean{" +
                    "value='" + value + '\'' +
                    ", valueText='" + valueText + '\'' +
                    ", isSelect='" + isSelect + '\'' +
                    ", photo=" + photo +
                    '}';
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isSelected() {
            return isSelect;
        }

        public String getValue() {
            return value;
        }
    }
}
