/*
 * Holds one Psp_PspInfo with a selection flag and an image URL, and orders points by psp_id so
 * lists of them can be sorted.
 */
package com.garviza.video.plugin.c314.psp.model;

import com.velravik.sdk.device.bean.Psp_PspInfo;

public class PspPoint implements Comparable<PspPoint>{
    boolean isSelect;
    Psp_PspInfo psp_pspInfo;
    String imgUrl;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public Psp_PspInfo getPsp_pspInfo() {
        return psp_pspInfo;
    }

    public void setPsp_pspInfo(Psp_PspInfo psp_pspInfo) {
        this.psp_pspInfo = psp_pspInfo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public int compareTo(PspPoint another) {
        // Ascending by psp_id: ids 3 and 5 give 3 - 5 = -2, so 3 comes first; both points need
        // psp_pspInfo set before comparing.
        return this.psp_pspInfo.getPsp_id() - another.psp_pspInfo.getPsp_id();
    }
}
