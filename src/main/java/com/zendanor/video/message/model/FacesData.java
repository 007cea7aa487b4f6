package com.zendanor.video.message.model;

import java.util.List;

/**
 * The body of a face-detection message (JSON): the kinds of detection and the faces seen.
 */
public class FacesData {
    private List<Integer> extra_types;
    private List<Face> faces;

    public List<Integer> getExtra_types() {
        return extra_types;
    }

    public List<Face> getFaces() {
        return faces;
    }
}
