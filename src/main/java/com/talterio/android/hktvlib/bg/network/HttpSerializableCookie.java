/*
 * Wraps a java.net.HttpCookie so it can go through Java serialization: writeObject writes the
 * wrapped cookie's fields in a fixed order, and readObject reads them back in that same order into
 * a new cookie. After deserialization the constructor-supplied cookie is absent and the rebuilt
 * one is kept in its own field, so getCookie returns whichever one exists.
 */
package com.talterio.android.hktvlib.bg.network;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

/**
 * A class that implements {@link java.io.Serializable Serializable} which is
 * used to wrap {@link HttpCookie HttpCookie}.
 * </p>
 * 
 * {@link HttpCookie HttpCookie} is not serializable, so its fields are written
 * one by one and restored through its setters.
 */
public class HttpSerializableCookie implements Serializable {

    private static final long serialVersionUID = -2709928001274758685L;

    /**
     * Both fields are transient, so default serialization skips them and only the explicit field
     * stream carries cookie data.
     */
    private final transient HttpCookie cookie;
    private transient HttpCookie clientCookie = null;

    public HttpSerializableCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

    /**
     * Name and value are read first because the HttpCookie constructor needs them; every later
     * read must match the type and position of its write.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        String name         = (String) ois.readObject();
        String value        = (String) ois.readObject();
        clientCookie        = new HttpCookie(name, value);
        clientCookie.setComment((String) ois.readObject() );
        clientCookie.setCommentURL((String) ois.readObject());
        clientCookie.setDomain((String) ois.readObject());
        clientCookie.setMaxAge(ois.readLong());
        clientCookie.setPath((String) ois.readObject());
        clientCookie.setPortlist((String) ois.readObject());
        clientCookie.setVersion(ois.readInt());
        clientCookie.setSecure(ois.readBoolean());
        clientCookie.setDiscard(ois.readBoolean());
    }

    private void writeObject(ObjectOutputStream oos) throws IOException
    {
        oos.writeObject(cookie.getName());
        oos.writeObject(cookie.getValue());
        oos.writeObject(cookie.getComment());
        oos.writeObject(cookie.getCommentURL());

        oos.writeObject(cookie.getDomain());
        oos.writeLong(cookie.getMaxAge());
        oos.writeObject(cookie.getPath());
        oos.writeObject(cookie.getPortlist());

        oos.writeInt(cookie.getVersion());
        oos.writeBoolean(cookie.getSecure());
        oos.writeBoolean(cookie.getDiscard());
    }

    /**
     * Prefers the rebuilt cookie; on an instance that was only constructed, clientCookie stays
     * null and the original is returned.
     */
    public HttpCookie getCookie() {
        HttpCookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }
}
