/*
 * One song row kept through LitePal, whose DataSupport subclasses have their fields stored as
 * table columns and are saved and queried through the base class. Every field is a String, counts
 * and flags such as hits, money and is_vip included, so values go in and come out as text;
 * DbArrayModuleTest shows numbers like "10" coming back unchanged and absent fields coming back as
 * empty strings.
 */
package com.dorrobex.litepal;

import org.litepal.crud.DataSupport;

/**
 * One stored song, as DbArrayModule reads and writes it. tag_id holds the script's "id".
 */
public class MusicItem extends DataSupport {
    /**
     * Kept apart from LitePal's own row id; DbArrayModuleTest shows a second item with the same
     * script id replacing the stored one instead of adding a row.
     */
    private String tag_id;
    private String sid;
    private String title;
    private String singer;
    private String stat;
    private String hits;
    private String money;
    private String pic;
    private String src;
    /**
     * Held as text like the other flags, such as "0", and never turned into a boolean.
     */
    private String is_vip;
    private String text;

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
