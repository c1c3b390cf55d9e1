/*
 * Holds a name and a string of data to write, each with a plain getter and setter and no other
 * behaviour.
 */
package cn.renlario.aonicardv.bean;

public class BlueTestBean {
    private String name;
    private String writeData;
    public String getName() {
        return name;
    }

    public String getWriteData() {
        return writeData;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWriteData(String writeData) {
        this.writeData = writeData;
    }
}
