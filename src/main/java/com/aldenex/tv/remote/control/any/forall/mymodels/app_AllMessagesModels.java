/*
 * Row holder for the all_messages_model table. Here id matches the autoincrement INTEGER primary
 * key, and remote_name and remote_class match the two nullable TEXT columns.
 */
package com.aldenex.tv.remote.control.any.forall.mymodels;

public class app_AllMessagesModels {
    public long id;

    public String remote_name;

    public String remote_class;

    /**
     * Sets only the two strings, so id stays 0 until setId is called or the field is assigned
     * directly.
     */
    public app_AllMessagesModels(String remote_name, String remote_class){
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
