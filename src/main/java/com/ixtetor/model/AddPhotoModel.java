package com.ixtetor.model;

/**
 * EventBus signal asking the album page to take a new photo. Carries no data.
 */
public class AddPhotoModel {
}
