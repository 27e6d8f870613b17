package com.ixtetor.booknovel;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * One chapter text file kept on the device for the reader, stored with LitePal so that a chapter
 * downloaded once is opened from the same file again. begin is the character offset in the file
 * at which reading starts; 0 is the start of the chapter.
 */
public class BookList extends DataSupport implements Serializable {
    private String bookname;
    private String bookpath;
    private long begin;

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getBookpath() {
        return bookpath;
    }

    public void setBookpath(String bookpath) {
        this.bookpath = bookpath;
    }

    public long getBegin() {
        return begin;
    }
}
