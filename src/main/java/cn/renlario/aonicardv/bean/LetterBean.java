/*
 * Pairs a letter with the list of CountryBean entries filed under it. Both are set by the
 * constructor, which stores the list reference it is given.
 */
package cn.renlario.aonicardv.bean;

import java.util.List;

public class LetterBean {
    private String letter;
    private List<CountryBean> countryBeanList;

    public LetterBean(String letter, List<CountryBean> countryBeanList) {
        this.letter = letter;
        // The list is stored as passed, so later changes the caller makes to it show through
        // getCountryBeanList.
        this.countryBeanList = countryBeanList;
    }

    public List<CountryBean> getCountryBeanList() {
        return countryBeanList;
    }

    public String getLetter() {
        return letter;
    }

    public void setCountryBeanList(List<CountryBean> countryBeanList) {
        this.countryBeanList = countryBeanList;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    @Override
    public String toString() {
        return "LetterBean{" +
                "letter='" + letter + '\'' +
                ", countryBeanList=" + countryBeanList +
                '}';
    }
}
