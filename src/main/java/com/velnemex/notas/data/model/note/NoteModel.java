package com.velnemex.notas.data.model.note;

import com.velnemex.notas.checklist.ChecklistItem;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Common contract for a note; it extends Serializable so notes can be passed as serializable
 * values.
 */
public interface NoteModel extends Serializable {

    String getId();

    void setId(String id);

    String getTitle();

    void setTitle(String title);

    /**
     * The formatted description is kept apart from the plain text given by getDescription.
     */
    String getDescriptionFormatted();

    void setDescriptionFormatted(String description);

    int getColor();

    void setColor(int color);

    String getDescription();

    void setDescription(String description);

    Date getDate();

    void setDate(Date date);

    String getPicture();

    void setPicture(String picture);

    List<String> getPictures();

    void setPictures(List<String> pictures);

    boolean getArchived();

    void setArchived(boolean archived);

    /**
     * Favorite and active are ints rather than booleans, matching the INTEGER columns of the local
     * table.
     */
    int getFavorite();

    void setFavorite(int favorite);

    int getActive();

    void setActive(int active);

    Date getLastModified();

    void setLastModified(Date lastModified);

    List<ChecklistItem> getCheckList();

    void setCheckList(List<ChecklistItem> checkList);
}
