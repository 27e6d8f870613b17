package com.ixtetor.events;

import com.ixtetor.bean.UserPhotoList;

/**
 * A photo of the user's album was deleted.
 */
public class DeletePhotoEvent {
    private UserPhotoList photo;

    public DeletePhotoEvent(UserPhotoList photo) {
        this.photo = photo;
    }

    public UserPhotoList getPhoto() {
        return photo;
    }
}
