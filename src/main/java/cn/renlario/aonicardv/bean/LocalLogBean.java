/*
 * Holds one stored log entry: an int type, a millisecond-style long time, a date string, a
 * category string and the log text. All five are set together by the constructor and changeable
 * through setters.
 */
package cn.renlario.aonicardv.bean;

/**
 * 日志存贮的bean类
 */

public class LocalLogBean {

    private int type; // 日志类型
    /**
     * Kept alongside date; nothing here derives one from the other or keeps them consistent.
     */
    private long time; // 时间
    private String date;// 日期
    /**
     * A String category, separate from the int type field; the two are set independently.
     */
    private String logType;// 日志分类
    private String log;// 内容

    public LocalLogBean(int type, long time, String date, String logType, String log) {
        this.type = type;
        this.time = time;
        this.date = date;
        this.logType = logType;
        this.log = log;
    }

    public String getDate() {
        return date;
    }

    public String getLog() {
        return log;
    }

    public String getLogType() {
        return logType;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Only the log text is printed in quotes; date and logType are printed bare.
        return "LocalLogBean{" +
                "type=" + type +
                ", time=" + time +
                ", date=" + date +
                ", logType=" + logType +
                ", log='" + log + '\'' +
                '}';
    }
}
