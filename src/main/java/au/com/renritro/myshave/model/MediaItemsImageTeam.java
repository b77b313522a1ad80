/*
 * Models one media image record that is read from JSON and stored in SQLite through DBFlow.
 * Jackson builds it through the static factory. The factory looks for an existing row by
 * mediaItemId, overwrites every field from the JSON values and saves before returning, so each
 * deserialized object is also persisted. The fields are package-private so the adapter in the same
 * package can read and set them directly.
 */
package au.com.renritro.myshave.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MediaItemsImageTeam extends BaseModel {

    int mediaItemId;

    String mediaItemStatusId;

    /**
     * Stored in an INTEGER column through the Boolean type converter, while the JSON form is a
     * string flag.
     */
    boolean isDefault;

    int fullImageElementId;

    int thumbnailImageElementId;

    String title;

    String description;

    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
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
    public static MediaItemsImageTeam factory(@JsonProperty(value = "MediaItemID") int mediaItemId,
                                              @JsonProperty(value = "MediaItemStatusID") String mediaItemStatusId,
                                              @JsonProperty(value = "isDefault") String isDefault,
                                              @JsonProperty(value = "FullImageElementID") int fullImageElementId,
                                              @JsonProperty(value = "ThumbNailImageElementID") int thumbnailImageElementId,
                                              @JsonProperty(value = "Title") String title,
                                              @JsonProperty(value = "Description") String description) {
        MediaItemsImageTeam mediaItemsImageTeam = Select.byId(MediaItemsImageTeam.class, mediaItemId);
        // When Select.byId gives null, a fresh instance is built; otherwise the returned instance is
        // updated in place.
        if (mediaItemsImageTeam == null) {
            mediaItemsImageTeam = new MediaItemsImageTeam();
        }
        mediaItemsImageTeam.setMediaItemId(mediaItemId);
        mediaItemsImageTeam.setMediaItemStatusId(mediaItemStatusId);
        // Only the exact lower-case string y gives true; Y, yes or any other text gives false.
        mediaItemsImageTeam.setIsDefault(isDefault.equals("y"));
        mediaItemsImageTeam.setFullImageElementId(fullImageElementId);
        mediaItemsImageTeam.setThumbnailImageElementId(thumbnailImageElementId);
        mediaItemsImageTeam.setTitle(title);
        mediaItemsImageTeam.setDescription(description);
        // Because the save runs inside the creator, parsing a response writes to the database: it
        // updates the row found above or inserts a new one.
        mediaItemsImageTeam.save(false);

        return mediaItemsImageTeam;
    }
}
