/*
 * A plain data holder for one dictionary row: id, headword, meaning and whether the user added it,
 * each read and written through a getter and setter with no checks. Until they are set, the
 * strings are null, id is 0 and userAdded is false.
 */
package com.jalnono.tabirlari;

import java.io.Serializable;

/**
 * One dictionary row; Serializable, since it travels in intent extras and fragment arguments.
 */
public class Word implements Serializable {
    private int id;
    private String word;
    private String meaning;
    private boolean userAdded;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public boolean isUserAdded() {
        return userAdded;
    }

    public void setUserAdded(boolean userAdded) {
        this.userAdded = userAdded;
    }
}
