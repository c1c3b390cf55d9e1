package cn.renlario.aonicardv.bean;

/**
 * One row of the language list: its display name, its code (nameType, e.g. "en") and whether it
 * is the current language.
 */
public class LanguageSwitchBean {
    private String name;
    private String nameType;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameType() {
        return nameType;
    }

    public void setNameType(String nameType) {
        this.nameType = nameType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
