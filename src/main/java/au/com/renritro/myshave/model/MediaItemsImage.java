/*
 * DBFlow model of a media image row that Jackson builds from JSON. The JsonCreator factory loads
 * the stored row whose mediaItemId matches, or starts a new one, then copies every JSON value onto
 * it and saves it, so parsing the JSON updates the table. The JSON keys are capitalised unlike the
 * field names, and isDefault arrives as text but is stored as a boolean.
 */
package au.com.renritro.myshave.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MediaItemsImage extends BaseModel {

    String description;
    int fullImageElementId;
    /**
     * Set only through factory from the text flag; the adapter stores it as an INTEGER.
     */
    boolean isDefault;
    int mediaItemId;
    String mediaItemStatusId;
    int thumbnailImageElementId;
    String title;

    public boolean getIsDefault() {
        return isDefault;
    }

    public int getMediaItemId() {
        return mediaItemId;
    }

    public void setMediaItemId(int mediaItemId) {
        this.mediaItemId = mediaItemId;
    }

    public String getMediaItemStatusId() {
        return mediaItemStatusId;
    }

    public void setMediaItemStatusId(String mediaItemStatusId) {
        this.mediaItemStatusId = mediaItemStatusId;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public int getFullImageElementId() {
        return fullImageElementId;
    }

    public void setFullImageElementId(int fullImageElementId) {
        this.fullImageElementId = fullImageElementId;
    }

    public int getThumbnailImageElementId() {
        return thumbnailImageElementId;
    }

    public void setThumbnailImageElementId(int thumbnailImageElementId) {
        this.thumbnailImageElementId = thumbnailImageElementId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @JsonCreator
    public static MediaItemsImage factory(@JsonProperty(value="MediaItemID") int mediaItemId, @JsonProperty(value="MediaItemStatusID") String mediaItemStatusId, @JsonProperty(value="isDefault") String isDefault, @JsonProperty(value ="FullImageElementID") int fullImageElementId, @JsonProperty(value="ThumbNailImageElementID") int thumbnailImageElementId, @JsonProperty(value="Title") String title, @JsonProperty(value="Description") String description) {
        // mediaItemId is the primary key, so a repeated id overwrites the same row rather than
        // adding a new one.
        MediaItemsImage mediaItemsImage = Select.byId(MediaItemsImage.class, mediaItemId);
        if(mediaItemsImage == null) {
            mediaItemsImage = new MediaItemsImage();
        }

        mediaItemsImage.setMediaItemId(mediaItemId);
        mediaItemsImage.setMediaItemStatusId(mediaItemStatusId);
        // Only the exact lowercase text "y" gives true; "Y", "yes" and "n" all give false.
        mediaItemsImage.setIsDefault(isDefault.equals("y"));
        mediaItemsImage.setFullImageElementId(fullImageElementId);
        mediaItemsImage.setThumbnailImageElementId(thumbnailImageElementId);
        mediaItemsImage.setTitle(title);
        mediaItemsImage.setDescription(description);
        // The row is written here, before Jackson hands the object back.
        mediaItemsImage.save(false);
        return mediaItemsImage;
    }


}
