package com.alvobex.feedback.custom.constants;

/**
 * What the feedback page asked for, kept while the permission it needs is requested: a phone
 * call, a picture pick, or a picture pick with crop.
 */
public enum ActionType {
    CellPhone,
    SelectPicture,
    SelectPictureEdit
}
