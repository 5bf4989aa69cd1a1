/*
 * Holds the list in files behind image-named accessors, and the setter keeps the caller's own
 * list.
 */
package brarilia.protocol_tszj;

import java.util.List;

public class PublishRequestModel {
    public List<String> files;

    public List<String> getImages() {
        return files;
    }

    public void setImages(List<String> files) {
        this.files = files;
    }
}
