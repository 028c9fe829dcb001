/*
 * Represents one chat message that can be built from a received JSON object and turned back into a
 * JSON string for sending. Parsing reads the nested user, the text, the type, the date and the
 * socket id. Serializing writes them back under the same keys, with the user flattened to id,
 * name, role value, username and thumbnail. The local flag starts false on both construction paths
 * and is not part of either JSON form.
 */
package br.com.evrinor.radio98fm.models;

import br.com.evrinor.radio98fm.utils.DateUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class Message implements Serializable {

    private boolean isLocal;

    private UserMessage userMessage;

    private String message;

    private String type;

    private Date date;

    private String socketId;

    public Message() {
        setLocal(false);
    }

    public Message(JSONObject json) {


        setLocal(false);

        try {

            if (json.has("user") && !json.isNull("user"))
                setUserMessage(new UserMessage(json.getJSONObject("user")));

            if (json.has("message") && !json.isNull("message"))
                setMessage(json.getString("message"));

            if (json.has("type") && !json.isNull("type"))
                setType(json.getString("type"));

            // A date that is present but cannot be parsed falls back to the current time. An
            // absent or null date leaves the field null.
            if (json.has("date") && !json.isNull("date")) {
                try {
                    setDate(DateUtils.formatDateMessage.parse(json.getString("date")));
                } catch (Exception e) {
                    setDate(Calendar.getInstance().getTime());
                }
            }


            if (json.has("socketId") && !json.isNull("socketId"))
                setSocketId(json.getString("socketId"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the date with DateUtils.formatDateMessage, the same format the constructor parses,
     * so the date written here can be read back by the constructor. If any step throws, the catch
     * discards the exception, and whatever keys were already added are still returned.
     */
    public String toJsonString() {
        JSONObject jsonUser = new JSONObject();
        JSONObject jsonMessage = new JSONObject();

        try {
            jsonUser.put("id", getUserMessage().getId());
            jsonUser.put("name", getUserMessage().getName());
            // Writes the result of the role's getValue() rather than the role object itself.
            jsonUser.put("role", getUserMessage().getRole().getValue());
            jsonUser.put("username", getUserMessage().getUsername());
            jsonUser.put("image_thumb", getUserMessage().getImage_thumb());

            jsonMessage.put("message", getMessage());
            jsonMessage.put("type", getType());
            jsonMessage.put("date", DateUtils.formatDateMessage.format(getDate()));
            jsonMessage.put("socketId", getSocketId());
            jsonMessage.put("user", jsonUser);

        } catch (Exception e) {
            e.getMessage();
        }

        return jsonMessage.toString();

    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSocketId() {
        return socketId;
    }

    public void setSocketId(String socketId) {
        this.socketId = socketId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UserMessage getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(UserMessage user) {
        this.userMessage = user;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }
}
