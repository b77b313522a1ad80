/*
 * Defines a Personalization record that Jackson builds from JSON and DBFlow stores, keyed by
 * pageAlias. The factory loads any stored row for that alias, overwrites its message and user
 * token with the JSON values and saves it. Each deserialized Personalization is therefore also
 * written to the database.
 */
package au.com.renritro.myshave.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Personalization extends BaseModel{

    String personalizedMessage;

    String pageAlias;

    String userToken;

    public String getPersonalizedMessage() {
        return personalizedMessage;
    }

    public void setPersonalizedMessage(String personalizedMessage) {
        this.personalizedMessage = personalizedMessage;
    }

    public String getPageAlias() {
        return pageAlias;
    }

    public void setPageAlias(String pageAlias) {
        this.pageAlias = pageAlias;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Loads the stored personalization for the given page alias (or creates a new one),
     * copies the JSON values into it and saves it.
     */
    @JsonCreator
    public static Personalization factory(@JsonProperty(value = "PersonalizedMessage") String message,
                                      @JsonProperty(value = "pageAlias") String pageAlias,
                                      @JsonProperty(value = "userToken") String userToken){
        // Looks up by pageAlias, the table's primary key. The message comes from the JSON property
        // PersonalizedMessage, which is capitalised, unlike the other two properties.
        Personalization personalization = Select.byId(Personalization.class,pageAlias);

        if (personalization == null){
            personalization = new Personalization();
        }

        personalization.setPersonalizedMessage(message);
        personalization.setPageAlias(pageAlias);
        personalization.setUserToken(userToken);

        // Saves before returning, replacing whatever the stored row held for this alias.
        personalization.save(false);
        return personalization;
    }

}
