package com.belvelia.zc.model_comm.model;

/** One row of the list dialog: a title and the content that its copy button copies. */
public class CommDialogModel {
    public String title;
    public String content;

    public CommDialogModel(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
