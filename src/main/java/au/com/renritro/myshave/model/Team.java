/*
 * Holds one team's details as a stored model and fills it from JSON objects whose keys are
 * capitalised, such as TeamId. The JSON factory looks up any stored row with the same team id,
 * reuses it or starts a new instance, copies each value in through the setters and saves it, so
 * every decoded team is also written to the Team table. The adapter reads and writes the
 * package-private fields directly, without going through the setters.
 */
package au.com.renritro.myshave.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Unknown JSON keys are skipped instead of failing the decode, so only the nine named properties
 * are read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Team extends BaseModel {
    /**
     * Primary key; the factory looks rows up by it and the adapter's where clause matches on it.
     */
    int teamId;
    int teamTypeId;
    String teamName;
    double teamGoal;
    String teamCaptainName;
    int teamMemberCount;
    double teamThermometerAmount;
    double teamThermometerPercentage;
    String teamPageAlias;

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getTeamTypeId() {
        return teamTypeId;
    }

    public void setTeamTypeId(int teamTypeId) {
        this.teamTypeId = teamTypeId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public double getTeamGoal() {
        return teamGoal;
    }

    public void setTeamGoal(double teamGoal) {
        this.teamGoal = teamGoal;
    }

    public String getTeamCaptainName() {
        return teamCaptainName;
    }

    public void setTeamCaptainName(String teamCaptainName) {
        this.teamCaptainName = teamCaptainName;
    }

    public int getTeamMemberCount() {
        return teamMemberCount;
    }

    public void setTeamMemberCount(int teamMemberCount) {
        this.teamMemberCount = teamMemberCount;
    }

    public double getTeamThermometerAmount() {
        return teamThermometerAmount;
    }

    public void setTeamThermometerAmount(double teamThermometerAmount) {
        this.teamThermometerAmount = teamThermometerAmount;
    }

    public double getTeamThermometerPercentage() {
        return teamThermometerPercentage;
    }

    public void setTeamThermometerPercentage(double teamThermometerPercentage) {
        this.teamThermometerPercentage = teamThermometerPercentage;
    }

    public String getTeamPageAlias() {
        return teamPageAlias;
    }

    public void setTeamPageAlias(String teamPageAlias) {
        this.teamPageAlias = teamPageAlias;
    }

    @JsonCreator
    public static Team factory(@JsonProperty(value = "TeamId") int teamId,
                             @JsonProperty(value = "TeamTypeId") int teamTypeId,
                             @JsonProperty(value = "TeamName") String teamName,
                             @JsonProperty(value = "TeamGoal") double teamGoal,
                             @JsonProperty(value = "TeamCaptainName") String teamCaptainName,
                             @JsonProperty(value = "TeamMemberCount") int teamMemberCount,
                             @JsonProperty(value = "TeamThermometerAmount") double teamThermometerAmount,
                             @JsonProperty(value = "TeamThermometerPercentage") double teamThermometerPercentage,
                             @JsonProperty(value = "TeamPageAlias") String teamPageAlias) {
        // Finds the stored row with this id; null means none exists yet, so a fresh instance is
        // made. Either way every field is overwritten below, so no stored value survives the
        // decode.
        Team t = Select.byId(Team.class, teamId);
        if(t == null) {
            t = new Team();
        }
        t.setTeamId(teamId);
        t.setTeamTypeId(teamTypeId);
        t.setTeamName(teamName);
        t.setTeamGoal(teamGoal);
        t.setTeamCaptainName(teamCaptainName);
        t.setTeamMemberCount(teamMemberCount);
        t.setTeamThermometerAmount(teamThermometerAmount);
        t.setTeamThermometerPercentage(teamThermometerPercentage);
        t.setTeamPageAlias(teamPageAlias);

        // Persists the team as part of decoding, so reading JSON has a database side effect; the
        // adapter identifies the row by teamId.
        t.save(false);
        return t;
    }

}
