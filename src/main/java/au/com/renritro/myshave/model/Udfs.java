/*
 * Stores one shave record, a date and a type, under an id the database assigns on insert.
 */
package au.com.renritro.myshave.model;

import com.parse.ParsePush;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class Udfs extends BaseModel {
    int id;
    Date shaveDate;
    String shaveType;


    public Date getShaveDate() {
        return shaveDate;
    }

    public void setShaveDate(Date shaveDate) {
        this.shaveDate = shaveDate;
    }

    public String getShaveType() {
        return shaveType;
    }

    /**
     * Moves the push subscription with the type: a different old type's channel is left, and the
     * new one is joined every time. Adapter loads set the field directly and skip this.
     */
    public void setShaveType(String shaveType) {
        if(this.shaveType != null && !this.shaveType.equals(shaveType)) {
            ParsePush.unsubscribeInBackground(this.shaveType);
        }
        ParsePush.subscribeInBackground(shaveType);
        this.shaveType = shaveType;
    }
}
