/*
 * Jackson binding for the login response. Each top-level key maps to one model object or list,
 * keys not listed here are skipped, and only the participant is exposed to callers.
 */
package au.com.renritro.myshave.network.payload;

import au.com.renritro.myshave.model.Event;
import au.com.renritro.myshave.model.Location;
import au.com.renritro.myshave.model.MediaItemsImage;
import au.com.renritro.myshave.model.MediaItemsImageTeam;
import au.com.renritro.myshave.model.Participant;
import au.com.renritro.myshave.model.Personalization;
import au.com.renritro.myshave.model.Team;
import au.com.renritro.myshave.model.TeamMemberListing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The JSON the login service returns (inside its XML wrapper), read by ArtezApi.LogInRequest.
 * Each section is built through its model's Jackson factory, which saves it to the local
 * database, so parsing the payload stores the participant's whole profile. Only the participant
 * is read back afterwards; the other sections are kept for completeness.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginPayload {

    /**
     * A key missing from the response leaves its field null, so getParticipant can return null.
     */
    @JsonProperty("participant")
    private Participant participant;

    @JsonProperty("personalization")
    private Personalization personalization;

    @JsonProperty("team")
    private Team team;

    /**
     * Lists are bound element by element through each model's own Jackson mapping. An absent or
     * null key leaves the list null rather than empty.
     */
    @JsonProperty("teamMembers")
    private List<TeamMemberListing> teamMembers;

    @JsonProperty("mediaItems")
    private List<MediaItemsImage> mediaItems;

    @JsonProperty("teamMediaItems")
    private List<MediaItemsImageTeam> teamMediaItems;

    @JsonProperty("event")
    private Event event;

    @JsonProperty("location")
    private Location location;

    public Participant getParticipant() {
        return participant;
    }
}
