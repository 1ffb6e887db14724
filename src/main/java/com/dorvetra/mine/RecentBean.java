package com.dorvetra.mine;

/** A recently listened or seen item, as the store keeps it. */
public class RecentBean {
    /**
     * The id is a boxed Long and can be null, as with the empty constructor; time and type default
     * to 0.
     */
    private Long id;
    private String albumid;
    private String albumname;
    private String orid;
    private String name;
    private String imgurl;
    private long time;
    private long type;

    public RecentBean() {
    }

    /**
     * Arguments follow the field order; LoadRecentTask passes cursor columns in this order, with
     * imgurl null when that column is absent.
     */
    public RecentBean(Long id, String albumid, String albumname, String orid, String name, String imgurl, long time, long type) {
        this.id = id;
        this.albumid = albumid;
        this.albumname = albumname;
        this.orid = orid;
        this.name = name;
        this.imgurl = imgurl;
        this.time = time;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getOrid() {
        return orid;
    }

    public void setOrid(String orid) {
        this.orid = orid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }
}
