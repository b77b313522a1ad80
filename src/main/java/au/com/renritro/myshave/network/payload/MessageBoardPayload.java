/*
 * Jackson XML binding for the message board, in which the repeated Message elements become one
 * list.
 */
package au.com.renritro.myshave.network.payload;

import au.com.renritro.myshave.model.Message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.List;

/**
 * The team's message board, read by ArtezApi.MessageBoardRequest with ArtezApi.xmlMapper (lists
 * unwrapped). Each &lt;Message&gt; child of the root element is built through Message.factory,
 * which saves it to the local database; entries without a msgName come back as null elements.
 * Any other child, such as a stray &lt;Table&gt;, is ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageBoardPayload {

    /**
     * This class has no accessor, so Jackson fills the private field by reflection through this
     * annotation.
     */
    @JacksonXmlProperty(localName = "Message")
    private List<Message> messages;
}
