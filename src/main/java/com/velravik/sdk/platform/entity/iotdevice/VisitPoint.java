package com.velravik.sdk.platform.entity.iotdevice;

/**
 * A preset point of a pan-tilt camera as the platform keeps it: its ids, name, snapshot URL and
 * position.
 */
public class VisitPoint {
    private String point_id;
    private int point_int_id;
    private String name;
    private String image_url;
    private String position;

    public String getPoint_id() {
        return point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public void setPoint_int_id(int point_int_id) {
        this.point_int_id = point_int_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
