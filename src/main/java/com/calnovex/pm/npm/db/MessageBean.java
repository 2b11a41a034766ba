/*
 * Holds the values shown for one patent in the main list: the application numbers, name, date
 * text, type, bsf, an icon colour and a reminder flag. The fields are public, and the accessors
 * read and write them with no checks. DbToMainList fills these beans from patentinfo columns.
 */
package com.calnovex.pm.npm.db;

//主界面视图实体类
public class MessageBean {
    /**
     * Set by DbToMainList to one of the PrivateListingAdapter constants YOUQUAN, WUQUAN or
     * SHENZHONG.
     */
    public int iconColor;
    /**
     * sqhdian holds the dotted form of the application number, which callers strip of dots. zlsqr
     * is either a year with 年 appended or the date text as stored.
     */
    public String sqh,sqhdian,zlname,zlsqr,zltype,bsf;

    public boolean icontixing;

    public String getBsf() {
        return bsf;
    }

    public void setBsf(String bsf) {
        this.bsf = bsf;
    }

    public int getIconColor() {
        return iconColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public String getSqh() {
        return sqh;
    }

    public void setSqh(String sqh) {
        this.sqh = sqh;
    }

    public String getSqhdian() {
        return sqhdian;
    }

    public void setSqhdian(String sqhdian) {
        this.sqhdian = sqhdian;
    }

    public String getZlname() {
        return zlname;
    }

    public void setZlname(String zlname) {
        this.zlname = zlname;
    }

    public String getZlsqr() {
        return zlsqr;
    }

    public void setZlsqr(String zlsqr) {
        this.zlsqr = zlsqr;
    }

    public String getZltype() {
        return zltype;
    }

    public void setZltype(String zltype) {
        this.zltype = zltype;
    }

    public boolean isIcontixing() {
        return icontixing;
    }

    public void setIcontixing(boolean icontixing) {
        this.icontixing = icontixing;
    }

}
