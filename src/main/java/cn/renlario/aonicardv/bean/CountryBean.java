/*
 * Holds one country's English name, Chinese name, phone area code and pinyin, all as Strings. They
 * are set together by the constructor and changeable through setters, and toString prints all
 * four.
 */
package cn.renlario.aonicardv.bean;

public class CountryBean {
    private String englishName;
    private String chineseName;
    /**
     * Stored exactly as passed; whether it carries a leading plus sign is up to the caller.
     */
    private String phoneAreaCde;
    /**
     * Kept as given; this class does not derive it from chineseName.
     */
    private String pinyin;

    /**
     * Takes four Strings in a fixed order (English name, Chinese name, area code, pinyin).
     * Swapping any two arguments compiles without error, so callers must follow this order.
     */
    public CountryBean(String englishName, String chineseName, String phoneAreaCde, String pinyin) {
        this.englishName = englishName;
        this.chineseName = chineseName;
        this.phoneAreaCde = phoneAreaCde;
        this.pinyin = pinyin;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getPhoneAreaCde() {
        return phoneAreaCde;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setPhoneAreaCde(String phoneAreaCde) {
        this.phoneAreaCde = phoneAreaCde;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String toString() {
        return "CountryBean{" +
                "englishName='" + englishName + '\'' +
                ", chineseName='" + chineseName + '\'' +
                ", phoneAreaCde='" + phoneAreaCde + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }
}
