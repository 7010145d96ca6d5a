/*
 * Plain mutable holder for one record, made of a numeric id plus a remote name and a remote class
 * string. The fields are public, so callers may set them directly or through the setters.
 */
package com.aldenex.tv.remote.control.any.forall.mymodels;

public class MessagesModels_DKU {
    public long id;

    public String remote_name;

    public String remote_class;

    /**
     * Sets only the two strings, so id keeps its default of 0 until setId is called.
     */
    public MessagesModels_DKU(String remote_name, String remote_class){
        this.remote_name = remote_name;
        this.remote_class = remote_class;
    }

    public String getRemote_name() {
        return remote_name;
    }

    public void setRemote_name(String remote_name) {
        this.remote_name = remote_name;
    }

    public String getRemote_class() {
        return remote_class;
    }

    public void setRemote_class(String remote_class) {
        this.remote_class = remote_class;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
