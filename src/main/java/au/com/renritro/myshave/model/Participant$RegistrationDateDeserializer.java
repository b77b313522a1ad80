package au.com.renritro.myshave.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Participant$RegistrationDateDeserializer extends JsonDeserializer<Date> {

        /**
         * Day and month may have one or two digits, so "3/7/2015" and "03/07/2015" both match the
         * date part. The hour is on the 12-hour clock that the AM/PM marker goes with.
         */
        private static final SimpleDateFormat dateFormat = new SimpleDateFormat("d/M/yyyy h:mm:ss a");

        @Override
        public Date deserialize(JsonParser p, DeserializationContext ctxt) throws IOException
        {
                String text = p.getText();
                try {
                        // Each parse has its own copy, as a SimpleDateFormat is not thread-safe
                        final Date date = ((SimpleDateFormat) dateFormat.clone()).parse(text);
                        return date;
                } catch (ParseException e) {
                        // Wrapped as unchecked because this signature declares no checked
                        // exceptions. A bad date aborts building the whole participant.
                        throw new RuntimeException(e);
                }
        }
}
