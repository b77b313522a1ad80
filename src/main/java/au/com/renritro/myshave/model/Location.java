package au.com.renritro.myshave.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.parse.ParsePush;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Holds one column, province, which is also the primary key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Location extends BaseModel {

    String province;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Jackson entry point. Parsing saves the row and requests a push subscription as side effects.
     */
    @JsonCreator
    public static Location factory(@JsonProperty(value="province") String province) {
        // The lookup is of the stored province, whichever it is. When there is none, a fresh
        // Location is filled in instead.
        Location location = new Select().from(Location.class).querySingle();
        if(location == null) {
            location = new Location();
        }

        // Move the push subscription from the previous province channel to the new one; the
        // previous row goes, as the province is the key
        if (location.getProvince() != null && !location.getProvince().equals(province)) {
            ParsePush.unsubscribeInBackground(location.getProvince());
            location.delete(false);
        }
        // The subscription runs on every parse and is not awaited. The row is saved whatever its
        // outcome.
        ParsePush.subscribeInBackground(province);

        location.setProvince(province);
        location.save(false);
        return location;
    }
}
