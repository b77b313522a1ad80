/*
 * Stores one member's name and total as a model keyed by name, and decodes JSON objects with
 * MemberName and TotalAmount keys into it. The factory reuses any stored row for that name,
 * overwrites both fields and saves, so decoding also writes to the table.
 */
package au.com.renritro.myshave.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeamMemberListing extends BaseModel {
    String memberName;
    double totalAmount;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    @JsonCreator
    public static TeamMemberListing factory(@JsonProperty(value = "MemberName") String memberName,
                                                        @JsonProperty(value = "TotalAmount") double totalAmount) {
        // Looks up by member name, the primary key, so two entries with the same name share one
        // row.
        TeamMemberListing t = Select.byId(TeamMemberListing.class, memberName);
        if(t == null) {
            t = new TeamMemberListing();
        }
        t.memberName = memberName;
        t.totalAmount = totalAmount;

        t.save(false);
        return t;
    }

}
